/*
 * Ends editing of a folder name by clearing focus through the folder item's tree callback. It
 * reacts to the keyboard's Done action (EditorInfo value 6) or an Enter key-down (key code 66,
 * action 0).
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.KeyEvent;
import android.widget.TextView;

final class FolderTitleEditorActionListener implements TextView.OnEditorActionListener {
    private FolderTreeItem folderItem;

    FolderTitleEditorActionListener(FolderTreeItem folderItem) {
        this.folderItem = folderItem;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if ((actionId == 6) || ((keyEvent != null)
                && (keyEvent.getKeyCode() == 66)
                && (keyEvent.getAction() == 0))) {
            this.folderItem.treeCallback.clearFocus();
            handled = true;
        }
        // Returns true only for those two cases, so other editor actions keep their default
        // handling.
        return handled;
    }
}
