/*
 * Saves the tab order after a drag and reports whether a position holds the final tile, which the
 * gallery uses to refuse dragging from or onto it.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.view.View;

import java.util.ArrayList;

import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.browser.bookmark.phone.NtpExecutionPhone;
import org.chromium.chrome.shell.ui.ntp.NewTabNativePage;
import org.chromium.chrome.shell.ui.ntp.NtpTile;
import org.chromium.chrome.shell.ui.ntp.NtpGridAdapter;

public class TabOrderUpdater {
	public final NewTabNativePage tabModel;

	public TabOrderUpdater(NewTabNativePage model){
		tabModel = model;
	}

	/**
	 * Walks the grid's children in their current order, making each visible again and storing its
	 * tile with a 1-based order number, so child 0 gets 1. The adapter then takes the same list,
	 * the grid remeasures and the sync recorder is marked changed.
	 */
	public void updateTabOrder() {
		ArrayList<NtpTile> list = new ArrayList<NtpTile>();
		for (int index = 0; index < NewTabNativePage.getGridView(tabModel).getChildCount(); index++) {
			View view = NewTabNativePage.getGridView(tabModel).getChildAt(index);
			NtpTile tile = (NtpTile) view.getTag();
			view.setVisibility(View.VISIBLE);
			list.add(tile);
			NtpItem item = new NtpItem();
			item.mUrl = tile.url;
			item.mTitle = tile.title;
			item.mOrderNumber = index + 1;
			NtpExecutionPhone.updateNtpItem(NewTabNativePage.getContext(tabModel), item);
		}
		NewTabNativePage.getAdapter(tabModel).setItems(list);
		NewTabNativePage.getGridView(tabModel).measureContentHeight(false);
		NewTabNativePage.getSyncRecorder(tabModel).setChanged();
	}

	public boolean isNotLastTab(int index) {
		NewTabNativePage.getAdapter(tabModel);
		// With five items, only index 4 returns false.
		return index != (NtpGridAdapter.getItems().size() - 1);
	}

}
