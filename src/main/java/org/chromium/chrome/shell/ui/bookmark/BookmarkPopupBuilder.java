/*
 * Builds the add/edit bookmark dialog. It is an InputDialog with title and URL fields, plus a
 * custom view holding an optional checkbox and a folder tree rooted at the mobile bookmarks
 * folder. The builder keeps the context, the edit fields and the selected FolderTreeItem as
 * package-visible state. FolderTreeController updates selectedFolder and hides the keyboard, and
 * the confirm listeners read selectedFolder. createPopup must run before any of them fire.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.ui.settings.InputDialog;

/**
 * 网址收藏弹出框.
 */
public final class BookmarkPopupBuilder {

    /** 上下文. */
    Context context;

    /** 标题编辑框. */
    EditText titleEditText;

    /** 地址编辑框. */
    EditText urlEditText;

    /** 选中的目录. */
    FolderTreeItem selectedFolder;

    /** 控制器. */
    FolderTreeCallback folderCallback = new FolderTreeController(this);

    /**
     * 生成弹出框. 
     */
    public InputDialog createPopup(Context appContext, String title, String url,
            String name, boolean property) {
        // Stored for FolderTreeController.clearFocus, which needs a context to hide the soft
        // keyboard.
        this.context = appContext;

        InputDialog inputDialog = new InputDialog(appContext);
        inputDialog.setTitleText(title);
        titleEditText = inputDialog.getUrlEdit();
        urlEditText = inputDialog.getTitleEdit();
        inputDialog.showUrlEdit(context.getString(R.string.bookmark_popup_url), url, true);
        inputDialog.showTitleEdit(context.getString(R.string.bookmark_popup_title), name, true);

        View customView = LayoutInflater.from(appContext).inflate(R.layout.bookmarks_add_directory,
                null);

        CheckBox checkBox = (CheckBox) customView.findViewById(R.id.checkbox);
        // property decides whether the checkbox is offered; when false it is GONE and takes no
        // space.
        checkBox.setVisibility(property ? View.VISIBLE : View.GONE);

        ViewGroup bookmark_tree = (ViewGroup)customView
                .findViewById(R.id.bookmarks_tree);

        BookmarksBridge bookmarksBridge = android.support.design.AppHelper.tabManager.getBookmarksBridge();

        // Only the root row is inflated here; bind then inflates and binds its subfolders
        // recursively. 9 is the root's extra start margin in dp, and each deeper level adds 8.
        FolderTreeItem mRoot = (FolderTreeItem) LayoutInflater.from(appContext)
                .inflate(R.layout.folder_tree_item, bookmark_tree, false);
        mRoot.bind(bookmarksBridge.getMobileFolderId(), false, 9, folderCallback);
        bookmark_tree.addView(mRoot);

        // Selecting the root ensures selectedFolder is non-null before any confirm listener reads
        // it.
        folderCallback.select(mRoot);

        inputDialog.setCustomView(customView);

        return inputDialog;
    }

}
