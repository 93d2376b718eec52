/*
 * Shows or hides the soft keyboard as a folder's name field gains or loses focus. When focus is
 * lost, it copies the edited text to the title label and swaps the label back in place of the edit
 * field. It then saves the title through the bridge when the item has a folder id.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.View;

import org.chromium.chrome.shell.translate.CommonUtils;

final class FolderTitleFocusListener implements View.OnFocusChangeListener {
    private FolderTreeItem folderItem;

    FolderTitleFocusListener(FolderTreeItem folderItem) {
        this.folderItem = folderItem;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        CommonUtils.toggleSoftInput(
                this.folderItem.getContext(), view, hasFocus);
        if (!hasFocus) {
            this.folderItem.titleView.setText(this.folderItem.nameEditText.getText());
            this.folderItem.titleView.setVisibility(View.VISIBLE);
            this.folderItem.nameEditText.setVisibility(View.GONE);
            // With a null folderId, the new text stays only in the label and nothing is written to
            // the bridge.
            if (this.folderItem.folderId != null)
                this.folderItem.bookmarksBridge.setBookmarkTitle(this.folderItem.folderId,
                        this.folderItem.titleView.getText().toString());
        }
    }
}
