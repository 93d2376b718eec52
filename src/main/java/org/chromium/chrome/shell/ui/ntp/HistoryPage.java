/*
 * Fragment that, on its first load, opens a history bridge for the last used profile and asks it
 * for a history list, which a HistoryResultHandler receives; onDestroy releases the bridge.
 */
package org.chromium.chrome.shell.ui.ntp;

import org.chromium.chrome.browser.HistoryBridge;
import org.chromium.chrome.browser.HistoryQueryOptions;
import org.chromium.chrome.browser.profiles.Profile;

/**
 * A class that handles showing a list of recently visited pages.
 */
public final class HistoryPage extends NtpListFragment {
    private HistoryBridge historyBridge;

    @Override
    protected final void loadItems() {
        // A non-null bridge means the query was already sent, so later loads do nothing until
        // onDestroy clears it.
        if (historyBridge == null) {
            historyBridge = new HistoryBridge(Profile.getLastUsedProfile());
            historyBridge.getHistoryList(new HistoryQueryOptions(10, 0), new HistoryResultHandler(this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (historyBridge != null) {
            historyBridge.destroy();
            historyBridge = null;
        }
    }
}
