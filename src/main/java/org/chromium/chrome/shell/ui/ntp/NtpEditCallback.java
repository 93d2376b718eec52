/*
 * Applies the result of the tile edit dialog that onItemClicked opens in edit mode. onConfirm
 * needs both title and URL to be non-empty, otherwise it shows a toast and returns false. It
 * writes to the tile store only when the title differs from the tile's current one. After writing,
 * it rebinds that tile's view in place and marks the sync recorder changed.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.UrlUtilities;
import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.browser.bookmark.phone.NtpExecutionPhone;
import org.chromium.chrome.shell.ui.settings.InputCallback;

final class NtpEditCallback implements InputCallback {
    private NewTabNativePage mPage;
    private NtpTile mItem;
    private int mPosition;

    NtpEditCallback(NewTabNativePage page, NtpTile item, int position) {
        mPage = page;
        mItem = item;
        mPosition = position;
    }

    @Override
    public final boolean onConfirm(int type, String title, String url) {
        boolean dirty = false;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {

            // The record sent to the store carries the fixed-up URL together with the new title.
            url = UrlUtilities.fixupUrl(url);
            
            NtpItem item = new NtpItem();
            item.mUrl = url;
            item.mTitle = title;
            item.mOrderNumber = -1;

            // With an unchanged title, nothing is stored and false is returned, whatever the URL.
            boolean titleChanged = !mItem.title.equals(title);
            
            if (titleChanged) {
                NtpExecutionPhone.updateNtpItem(NewTabNativePage.getContext(mPage), item);
                mItem.title = title;
                View childView = NewTabNativePage.getGridView(mPage).getChildAt(mPosition);
                // Rebinds just this tile's child view through the adapter instead of redrawing the
                // whole grid.
                NewTabNativePage.getAdapter(mPage).getView(mPosition, childView, null);

                NewTabNativePage.getSyncRecorder(mPage).setChanged();

                dirty = true;
            }
        } else {
            Toast.makeText(NewTabNativePage.getContext(mPage), R.string.tip_empty_input, Toast.LENGTH_SHORT).show();
        }
        
        // True only when a new title was stored.
        return dirty;
    }
}
