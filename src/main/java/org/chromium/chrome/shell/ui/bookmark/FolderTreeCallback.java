package org.chromium.chrome.shell.ui.bookmark;

import java.util.HashMap;

import org.chromium.chrome.shell.ui.TabManager;

/**
 * 文件夹树形菜单回调.
 */
public abstract class FolderTreeCallback {

    /**
     * 记录 folder id => folder 的 Map.
     */
    HashMap itemsByFolderId;

    /**
     * 获取标签管理器.
     */
    public abstract TabManager getTabManager();

    /**
     * 选择一个folder.
     */
    public abstract void select(FolderTreeItem item);

    /**
     * 清除焦点，隐藏键盘.
     */
    public abstract void clearFocus();

    /**
     * 点击folder.
     */
    public abstract void onItemSingleTap(FolderTreeItem item);

    /**
     * 长按.
     */
    public abstract boolean onItemLongPress(FolderTreeItem item);

    /**
     * 双击.
     */
    public abstract boolean onItemDoubleTap(FolderTreeItem item);
}
