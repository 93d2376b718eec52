/*
 * Handles the rename entry of a bookmark row's long-press menu. After closing the menu, it opens
 * the same editors as a tap in edit mode. Folders get the input dialog with mode 2 and a
 * BookmarkEditDialogListener, which refuses empty and duplicate folder names. Other bookmarks get
 * a BookmarkPopupBuilder dialog whose modify button runs BookmarkEditClickListener with this item,
 * the context and the bridge.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.Context;
import android.view.View;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.ui.dialog.PopupController;
import org.chromium.chrome.shell.ui.settings.InputDialog;
import org.chromium.components.bookmarks.BookmarkId;

import com.melsavio.browser_phone.R;

final class RenameMenuClickListener implements View.OnClickListener {
    private BookmarkItemGestureListener listener;
    private PopupController menu;
    private BookmarksBridge.BookmarkItem item;

    RenameMenuClickListener(
            BookmarkItemGestureListener listener,
            PopupController menu, BookmarksBridge.BookmarkItem item) {
        this.listener = listener;

        this.menu = menu;
        this.item = item;
    }

    public final void onClick(View view) {
        // The menu is dismissed before any dialog opens, so it does not remain open behind it.
        this.menu.dismiss();
        if (this.item.isFolder()) {
            BookmarkId bookmarkId = this.item.getId();
            android.support.design.widget.AppDialogs.showInputDialog(this.listener.adapter.context, 2,
                    this.item.getTitle(), this.item.getUrl(),
                    new BookmarkEditDialogListener(this.listener.adapter, item, bookmarkId));
        } else {
            BookmarkPopupBuilder bookmarkPopupBuilder = new BookmarkPopupBuilder();
            Context context = this.listener.adapter.context;
            BookmarksBridge bookmarksBridge = this.listener.adapter.bridge;
            InputDialog inputDialog = bookmarkPopupBuilder.createPopup(
                    context, context.getString(R.string.bookmark_modify_item),
                    this.item.getUrl(), this.item.getTitle(), false);
            // As in the edit-mode tap, null is selected in the builder's folder callback after
            // createPopup and before the dialog is shown.
            bookmarkPopupBuilder.folderCallback.select(null);
            BookmarkEditClickListener bookmarkEditClickListener = new BookmarkEditClickListener(
                    bookmarkPopupBuilder, inputDialog, item,
                    context, bookmarksBridge);
            inputDialog.setOkButton(context.getString(R.string.string_modify),
                    bookmarkEditClickListener);
            inputDialog.show();
        }
    }
}
