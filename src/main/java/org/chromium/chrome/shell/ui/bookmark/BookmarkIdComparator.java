/*
 * Orders BookmarkIds by ascending numeric id, for BookmarkListAdapter.loadFolder. The adapter
 * argument is not kept.
 */
package org.chromium.chrome.shell.ui.bookmark;

import java.util.Comparator;

import org.chromium.components.bookmarks.BookmarkId;

final class BookmarkIdComparator implements Comparator {
    BookmarkIdComparator(BookmarkListAdapter adapter) {
    }

    public final int compare(Object first, Object second) {
        BookmarkId firstId = (BookmarkId) first;
        BookmarkId secondId = (BookmarkId) second;
        // For example, ids 7 and 3 return 1, so 3 sorts first.
        if (firstId.getId() > secondId.getId())
            return 1;
        if (firstId.getId() < secondId.getId())
            return -1;
        return 0;
    }
}
