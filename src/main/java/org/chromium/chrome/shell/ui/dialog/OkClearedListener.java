/*
 * Called when the clear started from the confirmation's OK button finishes. Like
 * DialogClearedListener, it waits out the rest of 700 ms since lastClearTime (100 ms elapsed gives
 * a 600 ms wait) and then runs DelayedDismissTask with the OK listener's dialog, context and
 * callback.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.os.Handler;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;

final class OkClearedListener implements PrefServiceBridge.OnClearBrowsingDataListener {
    private ClearHistoryOkListener owner;

    OkClearedListener(ClearHistoryOkListener clearHistoryOkListener) {
        this.owner = clearHistoryOkListener;
    }

    public final void onBrowsingDataCleared() {
        long delay = System.currentTimeMillis() - this.owner.owner.lastClearTime;
        new Handler().postDelayed(new DelayedDismissTask(this.owner.owner, this.owner.dialog, this.owner.context, this.owner.callback),
                delay > 700 ? 0 : 700 - delay);
    }
}
