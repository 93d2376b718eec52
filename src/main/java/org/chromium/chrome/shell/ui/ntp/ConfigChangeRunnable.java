/*
 * Replays a window-focus gain on the activity's tab strip; it is posted 300 ms after a
 * configuration change.
 */
package org.chromium.chrome.shell.ui.ntp;

final class ConfigChangeRunnable implements Runnable {

	private AddNtpActivity activity;

	ConfigChangeRunnable(AddNtpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.tabViewPager.onWindowFocusChanged(true);
	}
}
