/*
 * Runnable that reloads the page adapter's items, calls the static NtpGridAdapter.reset(), then
 * notifies the adapter so its views redraw.
 */
package org.chromium.chrome.shell.ui.ntp;

// Reloads the adapter's items and refreshes its views.
final class AdapterRefreshTask implements Runnable {
	private NewTabNativePage page;

	AdapterRefreshTask(NewTabNativePage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		NewTabNativePage.getAdapter(page).loadItems();
        NewTabNativePage.getAdapter(page);
        boolean inEditMode = page.mInEditMode;
        NtpGridAdapter.reset();
        // Runs last so the views rebind to the items just loaded.
        NewTabNativePage.getAdapter(page).notifyDataSetChanged();
	}
}
