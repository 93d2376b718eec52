/*
 * On click, toggles expansion of a folder tree row, then clears focus through the tree callback.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.View;

final class FolderTreeClickListener implements View.OnClickListener {
    private FolderTreeItem folderItem;

    FolderTreeClickListener(FolderTreeItem folderItem) {
        this.folderItem = folderItem;
    }

    public final void onClick(View view) {
        this.folderItem.toggleExpanded();
        this.folderItem.treeCallback.clearFocus();
    }
}
