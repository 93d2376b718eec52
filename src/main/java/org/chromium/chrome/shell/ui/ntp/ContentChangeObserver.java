package org.chromium.chrome.shell.ui.ntp;

import android.database.ContentObserver;
import android.os.Handler;

// Schedules a delayed refresh of the page whenever the observed content changes.
final class ContentChangeObserver extends ContentObserver {
	private NewTabNativePage page;

	ContentChangeObserver(NewTabNativePage page, Handler handler) {
		super(handler);
		this.page = page;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// Removing the pending refresh first merges a burst of changes into one refresh, run 50 ms
		// after the last change.
		page.mHandler.removeCallbacks(page.mRefreshRunnable);
        page.mHandler.postDelayed(page.mRefreshRunnable, 50);
	}
}
