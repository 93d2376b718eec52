/*
 * Posted by scheduleRefresh after its delay; it runs the owning fragment's loadItems.
 */
package org.chromium.chrome.shell.ui.ntp;

final class RefreshRunnable implements Runnable {

	private NtpListFragment owner;

	RefreshRunnable(NtpListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.loadItems();
	}
}
