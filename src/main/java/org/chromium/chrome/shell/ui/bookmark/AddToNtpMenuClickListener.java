/*
 * Handles the add-to-Ntp entry of a bookmark's long-press menu. It closes the popup and copies the
 * bookmark's URL and title into an NtpExecution.NtpItem. It inserts that item only when
 * NtpExecutionPhone reports that no matching item exists. After an insert it flags the
 * NTPChangeRecorder as a phone change.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.View;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.browser.bookmark.NTPChangeRecorder;
import org.chromium.chrome.browser.bookmark.NtpExecution;
import org.chromium.chrome.browser.bookmark.phone.NtpExecutionPhone;
import org.chromium.chrome.shell.ui.dialog.PopupController;

final class AddToNtpMenuClickListener implements View.OnClickListener {
    private BookmarkItemGestureListener listener;
    private PopupController menu;
    private BookmarksBridge.BookmarkItem item;

    AddToNtpMenuClickListener(BookmarkItemGestureListener listener,
                              PopupController menu, BookmarksBridge.BookmarkItem item) {
        this.listener = listener;
        this.menu = menu;
        this.item = item;
    }

    public final void onClick(View view) {
        this.menu.dismiss();
        NtpExecution.NtpItem ntpItem = new NtpExecution.NtpItem();
        ntpItem.mUrl = this.item.getUrl();
        ntpItem.mTitle = this.item.getTitle();
        // Skipping the insert for an existing item keeps duplicates out. The recorder is flagged
        // only when something was actually added.
        if (!NtpExecutionPhone.isNtpExist(this.listener.adapter.context, ntpItem)) {
            NtpExecutionPhone.insertNtpItem(this.listener.adapter.context, ntpItem);
            NTPChangeRecorder changeRecorder = NTPChangeRecorder.getInstance(this.listener.adapter.context);
            changeRecorder.setIsPhone(true);
            changeRecorder.setChanged();
        }
    }
}
