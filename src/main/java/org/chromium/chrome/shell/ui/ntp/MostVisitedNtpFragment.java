/*
 * Fills the most-visited tab from MostVisitedSites instead of the background load task. loadItems
 * registers this fragment as the observer once, and each callback rebuilds the list.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.browser.profiles.MostVisitedSites;
import org.chromium.chrome.browser.profiles.MostVisitedSites.MostVisitedURLsObserver;
import org.chromium.chrome.browser.profiles.Profile;

public final class MostVisitedNtpFragment extends NtpListFragment implements
		MostVisitedURLsObserver {
	private MostVisitedSites mostVisitedSites;

	@Override
	public final void onMostVisitedURLsAvailable(String titles[], String urls[]) {
		// Empties the existing rows first, so each callback replaces the list.
		showItems(null);
		List nitems = adapter.getItems();
		Set set = new HashSet();
		// Stops at the shorter array, and the set keeps only the first occurrence of a URL: urls
		// [a, b, a] give two rows.
		for (int i = 0; i < titles.length && i < urls.length; i++) {
			String url = urls[i];
			if (!set.contains(url)) {
				set.add(url);
				String title = titles[i];
				// An empty title falls back to the URL, so only an empty URL drops the item below.
				if (TextUtils.isEmpty(title))
					title = url;
				NtpItem ntpItem = new NtpItem();
				ntpItem.mTitle = title;
				ntpItem.mUrl = url;
				ntpItem.mAdded = isAdded(ntpItem);
				if (!TextUtils.isEmpty(ntpItem.mTitle)
						&& !TextUtils.isEmpty(ntpItem.mUrl))
					nitems.add(ntpItem);
			}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	protected final void loadItems() {
		if (mostVisitedSites == null) {
			mostVisitedSites = new MostVisitedSites(Profile
					.getLastUsedProfile());
			// Asks for up to 20 sites. Because of the null check, later refresh calls do nothing
			// once the observer is set.
			mostVisitedSites.setMostVisitedURLsObserver(this, 20);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (mostVisitedSites != null) {
			// Nulling the field after destroy lets a later loadItems create and register a new
			// instance.
			mostVisitedSites.destroy();
			mostVisitedSites = null;
		}
	}
}
