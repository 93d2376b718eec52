/*
 * Handles the confirm button of the dialog for editing an existing bookmark. It validates the
 * title and URL, then picks the target folder: the tree selection, or else the bookmark's current
 * parent. It refuses the change if another bookmark in that folder has the same title and URL.
 * Otherwise it updates the title and URL and moves the bookmark to the end of the target folder.
 * All changes go through the BookmarksBridge passed in at construction.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import java.util.Iterator;
import java.util.List;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.browser.UrlUtilities;
import org.chromium.chrome.shell.ui.settings.InputDialog;
import org.chromium.components.bookmarks.BookmarkId;

/**
 * 书签条目编辑按钮.
 */
final class BookmarkEditClickListener implements View.OnClickListener {

    /** 弹出框构建器. */
    private BookmarkPopupBuilder popupBuilder;

    /** 弹出框. */
    private InputDialog dialog;

    /** 书签. */
    private BookmarksBridge.BookmarkItem bookmarkItem;

    /** 上下文. */
    private Context context;

    /** 书签. */
    private BookmarksBridge bookmarksBridge;

    BookmarkEditClickListener(BookmarkPopupBuilder popupBuilder, InputDialog inputContent,
            BookmarksBridge.BookmarkItem bookmarkItem, Context context,
    BookmarksBridge bookmarksBridge) {
        this.popupBuilder = popupBuilder;
        this.dialog = inputContent;
        this.bookmarkItem = bookmarkItem;
        this.context = context;
        this.bookmarksBridge = bookmarksBridge;
    }

    @Override
    public void onClick(View view) {
        String bookmark_title = dialog.getTitleText();
        String bookmark_url = dialog.getUrlText();
        BookmarkId bookmarkId = bookmarkItem.getId();
        // If either field is empty, a toast is shown and the dialog stays open with nothing
        // changed.
        if (!(TextUtils.isEmpty(bookmark_title) || TextUtils.isEmpty(bookmark_url))) {
            BookmarkId folderID;

            // With no tree selection, the bookmark stays in its current parent folder.
            if (popupBuilder.selectedFolder != null) {
                folderID = popupBuilder.selectedFolder.getFolderId();
            } else {
                folderID = bookmarkItem.getParentId();
            }

            List<BookmarksBridge.BookmarkItem> bmlist =
                    bookmarksBridge.getBookmarksForFolder(folderID);
            if (bmlist != null && !bmlist.isEmpty()) {
                Iterator it = bmlist.iterator();
                while (it.hasNext()) {
                    BookmarksBridge.BookmarkItem bkItem = (BookmarksBridge.BookmarkItem)it.next();
                    // The bookmark being edited is skipped by id, so saving it unchanged is not
                    // reported as a duplicate of itself.
                    if (bkItem == null || bkItem.getId() == null || !bkItem.getId().equals(
                            bookmarkId)) {
                        if (bkItem.isFolder()) {
                            continue;
                        }

                        // A duplicate needs both title and URL to match, and the URL compared is
                        // the typed one before fixupUrl. Returning here leaves the bookmark
                        // untouched and the dialog open.
                        if (TextUtils.equals(bookmark_title, bkItem.getTitle()) && TextUtils.equals(
                                bookmark_url, bkItem.getUrl())) {
                            Toast.makeText(context, R.string.bookmark_item_duplicate,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }

            // The normalised URL is the one stored.
            bookmark_url = UrlUtilities.fixupUrl(bookmark_url);
            // 移到目标目录的末尾
            int index = bookmarksBridge.getChildIDs(folderID, true, true).size();
            // The index computed above is the target folder's child count. For example, 4 children
            // give index 4, so moveBookmark places the bookmark last; if the bookmark already
            // lives in that folder, it is part of that count.
            bookmarksBridge.setBookmarkTitle(bookmarkId, bookmark_title);
            bookmarksBridge.setBookmarkUrl(bookmarkId, bookmark_url);
            bookmarksBridge.moveBookmark(bookmarkId, folderID, index);

            // The dialog closes only after a successful update.
            dialog.dismiss();
        } else {
            Toast.makeText(context, R.string.tip_empty_input, Toast.LENGTH_SHORT).show();
        }
    }
}
