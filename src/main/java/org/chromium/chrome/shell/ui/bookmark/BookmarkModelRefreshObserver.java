/*
 * Observes the bookmark model and asks BookmarksActivity to recompute its empty state after a
 * change, after loading, and when a batch of extensive changes ends. Nothing happens when a batch
 * begins.
 */
package org.chromium.chrome.shell.ui.bookmark;

import org.chromium.chrome.browser.BookmarksBridge;

final class BookmarkModelRefreshObserver extends BookmarksBridge.BookmarkModelObserver {
    private BookmarksActivity activity;

    BookmarkModelRefreshObserver(BookmarksActivity activity) {
        this.activity = activity;
    }

    public final void bookmarkModelChanged() {
        this.activity.updateEmptyState();
    }

    public final void bookmarkModelLoaded() {
        this.activity.updateEmptyState();
    }

    public final void extensiveChangesBegin() {
    }

    public final void extensiveChangesEnd() {
        this.activity.updateEmptyState();
    }
}
