package org.chromium.chrome.shell.ui.ntp;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.browser.BookmarksBridge.BookmarkItem;
import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.components.bookmarks.BookmarkId;

public final class BookmarkNtpFragment extends NtpListFragment {

	final BookmarksBridge bookmarksBridge;
	private TabManager tm;

	// Adds the bookmarks below the given folder, descending into subfolders.
	final void collectBookmarks(List nitems, BookmarksBridge bridge, BookmarkId id) {
		// Folders are expanded in place, so order follows the tree, e.g. A, [B, C], D gives A, B,
		// C, D.
		Iterator iterator = bridge.getChildIDs(id, true, true).iterator();
		do {
			if (!iterator.hasNext())
				break;
			BookmarkId bookmarkId = (BookmarkId) iterator.next();
			BookmarkItem bookmarkItem = bridge.getBookmarkById(bookmarkId);
			if (bookmarkItem.isFolder())
				collectBookmarks(nitems, bridge, bookmarkId);
			else {
				NtpItem item = new NtpItem();
				item.mTitle = bookmarkItem.getTitle();
				item.mUrl = bookmarkItem.getUrl();
				nitems.add(item);
			}
		} while (true);
	}

	/**
	 * Bookmarks come through the shared TabManager. dataSource must be set here, because
	 * NtpLoadTask returns nothing without it. Without the TabManager it stays null, and
	 * onAttach closes the screen, as the fragment has no activity yet.
	 */
	public BookmarkNtpFragment() {
		this.tm = android.support.design.AppHelper.tabManager;
		bookmarksBridge = tm != null ? tm.getBookmarksBridge() : null;
		if (tm != null) {
			dataSource = new BookmarkListSource(this);
			assert dataSource != null;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (tm == null) {
			getActivity().finish();
		}
	}
}
