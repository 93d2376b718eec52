/*
 * Handles the delete entry of a bookmark row's long-press menu. It closes the menu and opens an
 * InputDialog asking for confirmation. The dialog's OK button is a DeleteConfirmClickListener,
 * which performs the deletion. The message depends on two tests: a signed-in user with an external
 * bookmark gets the external folder or item text, and every other case gets the ordinary folder or
 * item text.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.View;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.ui.dialog.PopupController;
import org.chromium.chrome.shell.ui.settings.InputDialog;

final class DeleteMenuClickListener implements View.OnClickListener {
    private BookmarkItemGestureListener listener;
    private PopupController menu;
    private BookmarksBridge.BookmarkItem item;

    DeleteMenuClickListener(BookmarkItemGestureListener listener,
                            PopupController menu, BookmarksBridge.BookmarkItem item) {
        this.listener = listener;
        this.menu = menu;
        this.item = item;
    }

    public final void onClick(View view) {
        this.menu.dismiss();
        InputDialog inputDialog = new InputDialog(this.listener.adapter.context);
        inputDialog.setTitleText(this.listener.adapter.context.getString(R.string.string_delete));
        // Both conditions are needed for the external wording. For example, a signed-out user
        // deleting an external folder sees bookmark_delete_folder_confirm.
        if ((this.listener.adapter.isSignedIn()) && (this.listener.adapter.bridge.isExternalBookmark(this.item.getId()))) {
            if (this.item.isFolder())
                inputDialog.setMessageText(this.listener.adapter.context.getString(R.string.bookmark_delete_external_folder_confirm));
            else
                inputDialog.setMessageText(this.listener.adapter.context.getString(R.string.bookmark_delete_external_item_confirm));
        } else if (this.item.isFolder())
            inputDialog.setMessageText(this.listener.adapter.context.getString(R.string.bookmark_delete_folder_confirm));
        else
            inputDialog.setMessageText(this.listener.adapter.context.getString(R.string.bookmark_delete_item_confirm));
        // The dialog is passed along so the confirm handler can dismiss it before deleting.
        inputDialog.setOkButton(this.listener.adapter.context.getString(R.string.string_ok),
                new DeleteConfirmClickListener(this.listener.adapter, inputDialog, item));
        inputDialog.show();
    }
}
