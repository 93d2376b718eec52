/*
 * Passes every touch on a folder tree row to that item's GestureDetector but returns false, so the
 * view's own click and focus handling still receive the event.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.MotionEvent;
import android.view.View;

final class FolderTreeTouchListener implements View.OnTouchListener {
    private FolderTreeItem folderItem;

    FolderTreeTouchListener(FolderTreeItem folderItem) {
        this.folderItem = folderItem;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {

        this.folderItem.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }
}
