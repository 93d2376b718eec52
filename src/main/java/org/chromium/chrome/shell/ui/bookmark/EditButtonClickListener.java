/*
 * Handles the close button on rows in edit mode. It reads the BookmarkItem from the button's tag,
 * set in BookmarkListAdapter.getView. It then opens the same delete confirmation as the long-press
 * delete entry: external wording only when signed in and the bookmark is external, and folder or
 * item wording otherwise.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.View;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.ui.settings.InputDialog;

final class EditButtonClickListener implements View.OnClickListener {
    private BookmarkListAdapter adapter;

    EditButtonClickListener(BookmarkListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        BookmarksBridge.BookmarkItem item = (BookmarksBridge.BookmarkItem) view.getTag();
        InputDialog inputDialog = new InputDialog(this.adapter.context);
        inputDialog.setTitleText(this.adapter.context.getString(R.string.string_delete));
        if ((this.adapter.isSignedIn()) && (this.adapter.bridge.isExternalBookmark(item.getId()))) {
            if (item.isFolder())
                inputDialog.setMessageText(this.adapter.context.getString(R.string.bookmark_delete_external_folder_confirm));
            else
                inputDialog.setMessageText(this.adapter.context.getString(R.string.bookmark_delete_external_item_confirm));
        } else if (item.isFolder())
            inputDialog.setMessageText(this.adapter.context.getString(R.string.bookmark_delete_folder_confirm));
        else
            inputDialog.setMessageText(this.adapter.context.getString(R.string.bookmark_delete_item_confirm));
        // Nothing is deleted until the OK handler runs.
        inputDialog.setOkButton(this.adapter.context.getString(R.string.string_ok),
                new DeleteConfirmClickListener(this.adapter, inputDialog, item));
        inputDialog.show();
    }
}
