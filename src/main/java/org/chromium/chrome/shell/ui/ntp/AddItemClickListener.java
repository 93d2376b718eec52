/*
 * Handles a tap on a row in an add-to-new-tab-page list. The row's tag carries its NtpItem, which
 * is stored on the new tab page once and then shown with the added icon.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.view.View;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;

import org.chromium.chrome.browser.bookmark.NTPChangeRecorder;
import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.browser.bookmark.phone.NtpExecutionPhone;

final class AddItemClickListener implements View.OnClickListener {

	private NtpListFragment owner;

	AddItemClickListener(NtpListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		CommonListRow1 frow = (CommonListRow1) v;
		NtpItem it = (NtpItem) v.getTag();

		// Only an item not yet added is inserted and flagged, so a second tap on an added row just
		// redraws its icon.
		if (!it.mAdded) {
			it.mAdded = true;
			NtpExecutionPhone.insertNtpItem(owner.getActivity(), it);
			final NTPChangeRecorder rec = NTPChangeRecorder.getInstance(owner
					.getActivity());
			// After the insert, the shared change recorder is put in phone mode and marked as
			// changed.
			rec.setIsPhone(true);
			rec.setChanged();
		}

		if (it.mAdded) {
			frow.setRightImageResource(R.drawable.tabbar_newtab_normal);
		} else {
			frow.setRightImageResource(R.drawable.tabbar_newtab_pressed);
		}
	}
}
