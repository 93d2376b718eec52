/*
 * Confirms the edit dialog opened for a folder. An empty title is rejected with a toast. A title
 * already used by another folder under the same parent is rejected too. Otherwise the title and
 * URL are written through the adapter's bridge. Both rejections return false, and a save returns
 * true.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.text.TextUtils;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import java.util.List;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.ui.settings.InputCallback;
import org.chromium.components.bookmarks.BookmarkId;

final class BookmarkEditDialogListener implements InputCallback {
    private BookmarkListAdapter adapter;
    private BookmarksBridge.BookmarkItem item;
    private BookmarkId itemId;

    BookmarkEditDialogListener(BookmarkListAdapter adapter,
                               BookmarksBridge.BookmarkItem item, BookmarkId itemId) {
        this.adapter = adapter;
        this.item = item;
        this.itemId = itemId;
    }

    public final boolean onConfirm(int mode, String title, String url) {
        boolean result = true;
        // TextUtils.isEmpty treats null and "" alike, so both are refused before any bridge call.
        if (TextUtils.isEmpty(title)) {
            result = false;
            Toast.makeText(this.adapter.context, R.string.tip_empty_input, Toast.LENGTH_SHORT).show();
            return result;
        }

        List<BookmarksBridge.BookmarkItem> children = this.adapter.bridge
                .getBookmarksForFolder(this.item.getParentId());
        if (children != null && !children.isEmpty()) {
            for (BookmarksBridge.BookmarkItem sibling : children) {
                // another folder in the same parent already has this title
                if ((sibling == null || sibling.getId() == null || !sibling.getId().equals(itemId))
                        && mode == 2 && sibling.isFolder() && TextUtils.equals(title, sibling.getTitle())) {

                    Toast.makeText(this.adapter.context, R.string.bookmark_folder_duplicate, Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
            }
        }
        // Both setters run on every accepted confirm, even when only the title changed.
        this.adapter.bridge.setBookmarkTitle(this.itemId, title);
        this.adapter.bridge.setBookmarkUrl(this.itemId, url);

        return result;
    }
}
