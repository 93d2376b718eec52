/*
 * Confirm handler for the new-folder dialog opened from the bookmarks toolbar. It rejects an empty
 * name, or a name already used by a subfolder of the target folder, by showing a toast and
 * returning false. Otherwise it adds the folder at the end of the target folder through the
 * activity's BookmarksBridge.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.text.TextUtils;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import java.util.Iterator;
import java.util.List;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.ui.settings.InputCallback;
import org.chromium.components.bookmarks.BookmarkId;

final class NewFolderCallback implements InputCallback {

    private BookmarksToolbarClickListener toolbarListener;

    private BookmarkId folderId;

    NewFolderCallback(BookmarksToolbarClickListener toolbarListener, BookmarkId parent) {
        this.toolbarListener = toolbarListener;
        folderId = parent;
    }

    @Override
    public final boolean onConfirm(int mode, String name, String url) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(toolbarListener.activity, R.string.tip_empty_input, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        // Only subfolders are compared, by exact title, so a bookmark with the same name does not
        // block the new folder.
        List<BookmarksBridge.BookmarkItem> bmlist =
                toolbarListener.activity.bookmarksBridge.getBookmarksForFolder(folderId);

        if ((bmlist != null) && (!bmlist.isEmpty())) {
            Iterator it = bmlist.iterator();
            while (it.hasNext()) {
                BookmarksBridge.BookmarkItem bkItem = (BookmarksBridge.BookmarkItem) it.next();
                if (!bkItem.isFolder()) {
                    continue;
                }

                if (TextUtils.equals(name, bkItem.getTitle())) {
                    Toast.makeText(toolbarListener.activity,
                            R.string.bookmark_folder_duplicate, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // The index is the current child count, folders and bookmarks included. For example, 3
        // children give index 3, so the folder is placed last.
        BookmarkId id = toolbarListener.activity.bookmarksBridge.addFolder(folderId,
                toolbarListener.activity.bookmarksBridge.getChildIDs(folderId, true, true).size(),
                name);
        // A null id from addFolder becomes false.
        return id != null;
    }
}
