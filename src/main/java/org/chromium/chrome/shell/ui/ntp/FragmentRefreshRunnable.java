/*
 * Asks each page fragment created so far to schedule its own reload. Slots the pager adapter
 * hasn't filled yet are null and skipped.
 */
package org.chromium.chrome.shell.ui.ntp;

final class FragmentRefreshRunnable implements Runnable {

	private AddNtpActivity activity;

	FragmentRefreshRunnable(AddNtpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int size = activity.pagerAdapter.fragments.length;
		for (int i = 0; i < size; ++i) {
			NtpListFragment frag = activity.pagerAdapter.fragments[i];
			if (frag != null) {
				frag.scheduleRefresh();
			}
		}
	}
}
