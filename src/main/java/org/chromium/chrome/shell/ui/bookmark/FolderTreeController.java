/*
 * Drives the folder tree inside the bookmark dialog for a BookmarkPopupBuilder. It keeps the
 * builder's selectedFolder pointing at the single highlighted FolderTreeItem, and hides the soft
 * keyboard whenever the user interacts with the tree. Single tap and double tap select an item;
 * long press also expands or collapses it.
 */
package org.chromium.chrome.shell.ui.bookmark;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.TabManager;

/**
 * 弹框控制器.
 */
final class FolderTreeController extends FolderTreeCallback {

    private BookmarkPopupBuilder popupBuilder;

    FolderTreeController(BookmarkPopupBuilder popupBuilder) {
        this.popupBuilder = popupBuilder;
    }

    @Override
    public final TabManager getTabManager() {
        return android.support.design.AppHelper.tabManager;
    }

    @Override
    public final void clearFocus() {
        // Each edit field is checked separately, and the keyboard is hidden for whichever one has
        // focus. Both fields are null until createPopup runs.
        if (popupBuilder.titleEditText != null && popupBuilder.titleEditText.isFocused()) {
            CommonUtils.toggleSoftInput(popupBuilder.context, popupBuilder.titleEditText,
                    false);
        }

        if (popupBuilder.urlEditText != null && popupBuilder.urlEditText.isFocused()) {
            CommonUtils.toggleSoftInput(popupBuilder.context, popupBuilder.urlEditText,
                    false);
        }
    }

    @Override
    public final void select(FolderTreeItem item) {
        // Reselecting the current item does nothing. Otherwise the old item is unhighlighted
        // before the new one, so at most one item looks selected; passing null clears the
        // selection.
        if (popupBuilder.selectedFolder != item) {
            if (popupBuilder.selectedFolder != null) {
                popupBuilder.selectedFolder.setSelected(false);
            }
            popupBuilder.selectedFolder = item;

            if (popupBuilder.selectedFolder != null) {
                popupBuilder.selectedFolder.setSelected(true);
            }
        }
    }

    @Override
    public final void onItemSingleTap(FolderTreeItem item) {
        select(item);
        clearFocus();
    }

    @Override
    public final boolean onItemLongPress(FolderTreeItem item) {
        // Long press is the only gesture here that expands or collapses a row.
        item.toggleExpanded();
        select(item);
        clearFocus();
        return true;
    }

    @Override
    public final boolean onItemDoubleTap(FolderTreeItem item) {
        select(item);
        clearFocus();
        return true;
    }
}
