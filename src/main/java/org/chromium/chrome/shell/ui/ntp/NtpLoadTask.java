/*
 * Loads a fragment's items off the main thread from its dataSource, marks those whose URL is
 * already stored on the new tab page, and gives the list to showItems.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.browser.bookmark.phone.NtpExecutionPhone;

final class NtpLoadTask extends AsyncTask {

	private NtpListFragment owner;

	NtpLoadTask(NtpListFragment owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		List list = null;
		// Without a dataSource the result is null, and showItems then empties the list.
		if (owner.dataSource != null) {
			list = owner.dataSource.getBookmarkItems();
		}
		// For each stored item, only the first loaded item with the same URL is marked added: two
		// bookmarks of one URL mark only the first.
		if (list != null) {
			List list1 = NtpExecutionPhone.getNtpList(owner.getActivity());
			Iterator iterator = list1.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				NtpItem ntpItem = (NtpItem) iterator.next();
				Iterator iterator1 = list.iterator();
				do {
					if (!iterator1.hasNext()) {
						break;
					}
					NtpItem it = (NtpItem) iterator1.next();
					if (TextUtils.equals(it.mUrl, ntpItem.mUrl)) {
						it.mAdded = true;
						break;
					}
				} while (true);
			} while (true);

		}
		return list;
	}

	@Override
	protected final void onPostExecute(Object result) {
		List nitems = (List) result;
		// Results that arrive after the activity is gone or finishing are not shown.
		if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
			owner.showItems(nitems);
			owner.loadTask = null;
		}
	}

	@Override
	protected final void onCancelled() {
		// Clearing loadTask lets a later loadItems start a new task.
		owner.loadTask = null;
	}
}
