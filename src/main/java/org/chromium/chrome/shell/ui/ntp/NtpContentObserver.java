/*
 * Debounces changes to the stored new-tab-page items. Each change cancels any pending refresh and
 * posts it again 50 ms later, so a burst of changes leads to one refresh.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.database.ContentObserver;
import android.os.Handler;

final class NtpContentObserver extends ContentObserver {

	private AddNtpActivity activity;

	NtpContentObserver(AddNtpActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		activity.handler.removeCallbacks(activity.refreshRunnable);
		activity.handler.postDelayed(activity.refreshRunnable, 50L);
	}

}
