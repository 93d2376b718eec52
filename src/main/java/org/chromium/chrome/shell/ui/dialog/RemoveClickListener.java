/*
 * Starts clearing the data chosen in the browsing-data dialog when Remove is clicked, showing the
 * progress bar until ClearedListener hears that clearing is done. Its callback and dialog fields
 * are package-visible for that listener.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.app.Dialog;
import android.support.v4.b.BroadcastGuard;
import android.view.View;
import android.widget.ProgressBar;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;

final class RemoveClickListener implements View.OnClickListener {
    private ProgressBar progressBar;
    final BroadcastGuard callback;
    final Dialog dialog;

    RemoveClickListener(BrowsingDataDialog browsingDataDialog, ProgressBar progressBar, BroadcastGuard callback, Dialog dialog) {
        this.progressBar = progressBar;
        this.callback = callback;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.progressBar.setVisibility(View.VISIBLE);
        // Each flag is one bit of the shared mask, read at click time, and they are passed in the
        // order history, cache, cookies, then bit 16 before bit 8.
        PrefServiceBridge.getInstance().clearBrowsingData(new ClearedListener(this),
                (BrowsingDataDialog.selectedFlags & 1) == 1,
                (BrowsingDataDialog.selectedFlags & 2) == 2,
                (BrowsingDataDialog.selectedFlags & 4) == 4,
                (BrowsingDataDialog.selectedFlags & 16) == 16,
                (BrowsingDataDialog.selectedFlags & 8) == 8);
    }
}
