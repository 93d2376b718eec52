/*
 * Gives the bookmarks tab its items by flattening every bookmark under the mobile folder of the
 * fragment's bridge into a list.
 */
package org.chromium.chrome.shell.ui.ntp;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;

public class BookmarkListSource {

	BookmarkListSource(BookmarkNtpFragment frag) {
		bookmarkNtpFragment = frag;
	}

	/**
	 * Called from NtpLoadTask.doInBackground; each call builds a fresh list.
	 */
	public List getBookmarkItems() {
		List<NtpItem> bookmarkList = new ArrayList<NtpItem>();
		bookmarkNtpFragment.collectBookmarks(bookmarkList,
				bookmarkNtpFragment.bookmarksBridge,
				bookmarkNtpFragment.bookmarksBridge.getMobileFolderId());
		return bookmarkList;
	}

	final BookmarkNtpFragment bookmarkNtpFragment;
}
