/*
 * Forwards gestures on one folder row to that row's FolderTreeCallback. Single tap, long press and
 * double tap map to the matching callback methods, and a touch outside clears focus. Long press
 * and double tap return false when the row has no callback yet, that is, before bind sets one.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.MotionEvent;

import org.chromium.chrome.shell.ui.dialog.BackForwardGestureListener;

/**
 * 文件夹树形菜单点击监听器.
 */
final class FolderTreeGestureListener extends BackForwardGestureListener {

    private FolderTreeItem folderItem;

    FolderTreeGestureListener(FolderTreeItem item) {
        folderItem = item;
    }

    @Override
    public final boolean onSingleTap(MotionEvent e) {
        if (folderItem.treeCallback != null) {
            folderItem.treeCallback.onItemSingleTap(folderItem);
        }
        // Single tap reports the event as handled even when there is no callback.
        return true;
    }

    @Override
    public final boolean onLongPress(MotionEvent e) {
        if (folderItem.treeCallback != null) {
            folderItem.treeCallback.onItemLongPress(folderItem);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onTouchOutside() {
        folderItem.treeCallback.clearFocus();
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (folderItem.treeCallback != null) {
            folderItem.treeCallback.onItemDoubleTap(folderItem);
            return true;
        } else {
            return false;
        }
    }
}
