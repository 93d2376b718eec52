/*
 * Handles OK on the clear-history confirmation by saving the "don't show again" choice, showing
 * the progress bar and starting the clear. Its owner, dialog, context and callback fields are
 * package-visible so OkClearedListener can reach them when clearing finishes.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.b.BroadcastGuard;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;

final class ClearHistoryOkListener implements View.OnClickListener {
    final ClearHistoryDialog owner;
    private CheckBox checkBox;
    final Context context;
    private ProgressBar progressBar;
    final Dialog dialog;
    final BroadcastGuard callback;

    ClearHistoryOkListener(ClearHistoryDialog clearHistoryDialog, CheckBox cb, Context context, ProgressBar clearProgressBar, Dialog dialog, BroadcastGuard callback) {
        this.owner = clearHistoryDialog;
        this.checkBox = cb;
        this.context = context;
        this.progressBar = clearProgressBar;
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View view) {
        if (this.checkBox.isChecked()) {
            // Only a tick is saved, so an unticked box never resets an earlier true.
            android.support.design.widget.AppUtils.putBoolean(this.context, "ClearHistoryDialogNotShow", true);
        }
        // This is stamped before the clear starts, so the elapsed time measured in
        // OkClearedListener covers the whole operation.
        this.owner.lastClearTime = System.currentTimeMillis();
        this.progressBar.setVisibility(View.VISIBLE);
        PrefServiceBridge.getInstance().clearBrowsingData(
                new OkClearedListener(this),
                true, false, false, false, false);
    }
}
