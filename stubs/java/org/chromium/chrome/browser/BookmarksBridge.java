// Stands in for the Chromium engine's bookmark model: the tree lives in the app's own
// com.melsavio.bookmarks.BookmarkStore (its phone tree, the root being the mobile folder), saved
// as JSON in the app's private storage after each change; observers hear of every change.
package org.chromium.chrome.browser;

import android.content.Context;

import com.melsavio.bookmarks.BookmarkManager;
import com.melsavio.bookmarks.BookmarkNode;
import com.melsavio.bookmarks.BookmarkStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.components.bookmarks.BookmarkId;

/**
 * Keeps the bookmark tree in the app's BookmarkStore phone tree instead of a native model, and
 * hands out BookmarkId numbers in memory. The constructor loads the store, makes a root folder if
 * none exists, and then numbers the nodes depth-first from 1. Two maps link ids and nodes in both
 * directions, and every change goes through changed(). Because of this numbering, an id is good
 * only for the bridge instance that issued it.
 */
public class BookmarksBridge {
    public static class BookmarkItem {
        private final BookmarkId mId;
        private final BookmarkId mParentId;
        private final String mTitle;
        private final String mUrl;
        private final boolean mIsFolder;

        BookmarkItem(BookmarkId id, BookmarkId parentId, String title, String url, boolean folder) {
            mId = id;
            mParentId = parentId;
            mTitle = title;
            mUrl = url;
            mIsFolder = folder;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getTitle() {
            return mTitle;
        }

        public BookmarkId getId() {
            return mId;
        }

        public boolean isFolder() {
            return mIsFolder;
        }

        public BookmarkId getParentId() {
            return mParentId;
        }
    }

    public abstract static class BookmarkModelObserver {
        public abstract void bookmarkModelChanged();

        public void bookmarkModelLoaded() {
        }

        public void extensiveChangesBegin() {
        }

        public void extensiveChangesEnd() {
        }
    }

    private final BookmarkStore mStore = new BookmarkStore();
    private final BookmarkManager mTree;
    private final String mPath;
    private final Map<Integer, BookmarkNode> mNodes = new HashMap<Integer, BookmarkNode>();
    private final Map<BookmarkNode, Integer> mIds = new IdentityHashMap<BookmarkNode, Integer>();
    private final List<BookmarkModelObserver> mObservers = new ArrayList<BookmarkModelObserver>();
    private int mNextId;

    public BookmarksBridge(Profile profile) {
        mPath = storeFile(ContextUtils.getApplicationContext()).getPath();
        mStore.load(mPath);
        mTree = mStore.phoneBookmarks;
        if (mTree.root == null) mTree.createRoot("Mobile bookmarks", "", true);
        assignIds(mTree.root);
    }

    static File storeFile(Context context) {
        return new File(context.getFilesDir(), "engine_bookmarks.json");
    }

    /** Every saved bookmark as {url, title}, read from storage (used by the omnibox). */
    public static List<String[]> savedBookmarks() {
        BookmarkStore store = new BookmarkStore();
        store.load(storeFile(ContextUtils.getApplicationContext()).getPath());
        List<String[]> out = new ArrayList<String[]>();
        collect(store.phoneBookmarks.root, out);
        return out;
    }

    private static void collect(BookmarkNode node, List<String[]> out) {
        if (node == null) return;
        if (!node.isFolder) out.add(new String[] {node.url, node.title});
        if (node.children != null) for (BookmarkNode child : node.children) collect(child, out);
    }

    private void assignIds(BookmarkNode node) {
        id(node);
        if (node.children != null) for (BookmarkNode child : node.children) assignIds(child);
    }

    private BookmarkId id(BookmarkNode node) {
        Integer id = mIds.get(node);
        if (id == null) {
            id = ++mNextId;
            mIds.put(node, id);
            mNodes.put(id, node);
        }
        return new BookmarkId(id);
    }

    private BookmarkNode node(BookmarkId id) {
        return id == null ? null : mNodes.get(id.getId());
    }

    private BookmarkNode parentOf(BookmarkNode node, BookmarkNode from) {
        if (from == null || from.children == null) return null;
        for (BookmarkNode child : from.children) {
            if (child == node) return from;
            BookmarkNode found = parentOf(node, child);
            if (found != null) return found;
        }
        return null;
    }

    private BookmarkItem item(BookmarkNode node) {
        BookmarkNode parent = parentOf(node, mTree.root);
        return new BookmarkItem(id(node), parent == null ? null : id(parent), node.title,
                node.url, node.isFolder);
    }

    /**
     * Each change reaches observers only as bookmarkModelChanged. Chromium's observer also has
     * per-node callbacks, such as node added or moved, which this stub never calls.
     */
    private void changed() {
        mStore.save(mPath, mStore.padNtpUrl, mStore.phoneNtpUrl);
        for (BookmarkModelObserver observer : new ArrayList<BookmarkModelObserver>(mObservers)) {
            observer.bookmarkModelChanged();
        }
    }

    public void loadEmptyPartnerBookmarkShimForTesting() {
    }

    /** No sync server here: changes are kept locally only. */
    public void setMelsaVioBookmarksChangeRecorder(ChaoZhuoBookmarksChangeRecorder recorder) {
    }

    public void destroy() {
        mObservers.clear();
    }

    public void addObserver(BookmarkModelObserver observer) {
        mObservers.add(observer);
    }

    public void removeObserver(BookmarkModelObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * This is always true because the constructor loads the store synchronously. In Chromium the
     * native model loads asynchronously, so this can be false there. This stub never calls
     * bookmarkModelLoaded.
     */
    public boolean isBookmarkModelLoaded() {
        return true;
    }

    public BookmarkId getMobileFolderId() {
        return id(mTree.root);
    }

    public List<BookmarkId> getChildIDs(BookmarkId folderId, boolean getFolders,
            boolean getBookmarks) {
        List<BookmarkId> ids = new ArrayList<BookmarkId>();
        BookmarkNode folder = node(folderId);
        if (folder == null || folder.children == null) return ids;
        for (BookmarkNode child : folder.children) {
            if (child.isFolder ? getFolders : getBookmarks) ids.add(id(child));
        }
        return ids;
    }

    public List<BookmarkItem> getBookmarksForFolder(BookmarkId folderId) {
        List<BookmarkItem> items = new ArrayList<BookmarkItem>();
        for (BookmarkId id : getChildIDs(folderId, true, true)) items.add(item(node(id)));
        return items;
    }

    public BookmarkItem getBookmarkById(BookmarkId id) {
        BookmarkNode node = node(id);
        return node == null ? null : item(node);
    }

    public BookmarkItem getBookmarkByURL(String url) {
        for (BookmarkNode node : mNodes.values()) {
            if (!node.isFolder && url != null && url.equals(node.url)) return item(node);
        }
        return null;
    }

    public boolean isExternalBookmark(BookmarkId id) {
        return false;
    }

    public boolean isExternalRootFolder(BookmarkId id, boolean signedIn) {
        return false;
    }

    public BookmarkId addBookmark(BookmarkId parentId, int index, String title, String url) {
        return add(parentId, index, title, url, false);
    }

    public BookmarkId addFolder(BookmarkId parentId, int index, String title) {
        return add(parentId, index, title, "", true);
    }

    private BookmarkId add(BookmarkId parentId, int index, String title, String url,
            boolean folder) {
        BookmarkNode parent = node(parentId);
        BookmarkNode node = mTree.addBookmark(title == null ? "" : title, url == null ? "" : url,
                folder, parent);
        if (node == null) return null;
        place(node, parent, index);
        changed();
        return id(node);
    }

    private void place(BookmarkNode node, BookmarkNode parent, int index) {
        parent.children.remove(node);
        parent.children.add(Math.max(0, Math.min(index, parent.children.size())), node);
    }

    public void setBookmarkTitle(BookmarkId id, String title) {
        BookmarkNode node = node(id);
        if (node == null) return;
        node.title = title;
        changed();
    }

    public void setBookmarkUrl(BookmarkId id, String url) {
        BookmarkNode node = node(id);
        if (node == null) return;
        node.url = url;
        changed();
    }

    /**
     * A node keeps its parent in a field only BookmarkManager sets, so a move to another folder
     * re-adds the node (and its subtree) there through the manager; the ids stay the same.
     */
    public void moveBookmark(BookmarkId id, BookmarkId newParentId, int index) {
        BookmarkNode node = node(id);
        BookmarkNode newParent = node(newParentId);
        BookmarkNode parent = parentOf(node, mTree.root);
        if (parent == null || newParent == null || newParent == node
                || parentOf(newParent, node) != null) {
            return;
        }
        if (parent != newParent) {
            parent.removeChild(node);
            node = copy(node, newParent);
        }
        place(node, newParent, index);
        changed();
    }

    private BookmarkNode copy(BookmarkNode node, BookmarkNode parent) {
        BookmarkNode copy = mTree.addBookmark(node.title, node.url, node.isFolder, parent);
        Integer id = mIds.remove(node);
        if (id != null && copy != null) {
            mIds.put(copy, id);
            mNodes.put(id, copy);
        }
        if (node.children != null && copy != null) {
            for (BookmarkNode child : node.children) copy(child, copy);
        }
        return copy;
    }

    public void deleteBookmark(BookmarkId id) {
        BookmarkNode node = node(id);
        BookmarkNode parent = parentOf(node, mTree.root);
        if (parent == null) return;
        parent.removeChild(node);
        forget(node);
        changed();
    }

    private void forget(BookmarkNode node) {
        Integer id = mIds.remove(node);
        if (id != null) mNodes.remove(id);
        if (node.children != null) for (BookmarkNode child : node.children) forget(child);
    }
}
