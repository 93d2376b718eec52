// Stands in for the Chromium engine's bookmark id (components/bookmarks): a plain int value.
package org.chromium.components.bookmarks;

public class BookmarkId {
    private final int mId;

    public BookmarkId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BookmarkId && ((BookmarkId) o).mId == mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }
}
