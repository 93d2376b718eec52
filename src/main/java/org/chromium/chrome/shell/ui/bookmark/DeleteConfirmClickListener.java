/*
 * OK-button handler of a delete confirmation dialog. It dismisses the dialog, then deletes the
 * item by id through the adapter's bridge. It does not update the adapter's list itself.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.View;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.ui.settings.InputDialog;

final class DeleteConfirmClickListener implements View.OnClickListener {
    private BookmarkListAdapter adapter;
    private BookmarksBridge.BookmarkItem item;
    private InputDialog dialog;

    DeleteConfirmClickListener(BookmarkListAdapter adapter,
                               InputDialog dialog, BookmarksBridge.BookmarkItem item) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.item = item;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        this.adapter.bridge.deleteBookmark(this.item.getId());
    }
}
