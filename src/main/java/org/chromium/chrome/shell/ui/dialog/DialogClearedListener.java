/*
 * Called when the no-confirmation clear started by ClearHistoryDialog finishes; it schedules a
 * DelayedDismissTask instead of closing the spinner at once.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.b.BroadcastGuard;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;

final class DialogClearedListener implements PrefServiceBridge.OnClearBrowsingDataListener {
    private ClearHistoryDialog owner;
    private Context context;
    private Dialog dialog;
    private BroadcastGuard callback;

    DialogClearedListener(ClearHistoryDialog clearHistoryDialog, Context context, Dialog dialog, BroadcastGuard callback) {
        this.owner = clearHistoryDialog;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onBrowsingDataCleared() {
        // Keep the progress visible for at least 700 ms in total.
        long delay = System.currentTimeMillis() - this.owner.lastClearTime;
        // delay holds the time elapsed since lastClearTime, so 250 ms elapsed posts the task after
        // 450 ms, while 900 ms elapsed posts it with no wait. new Handler() binds to the calling
        // thread's Looper, so the task runs on the thread that delivered this callback.
        new Handler().postDelayed(new DelayedDismissTask(this.owner, this.dialog, this.context, this.callback), delay > 700 ? 0 : 700 - delay);
    }
}
