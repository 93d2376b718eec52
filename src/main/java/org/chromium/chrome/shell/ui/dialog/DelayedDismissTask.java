/*
 * Runs on a Handler once clearing is done and the minimum display time has passed. It dismisses
 * the progress dialog, shows the clear-history success toast for Toast.LENGTH_LONG and starts a
 * zero-suggest request for the last used profile. Both clear-history paths post it, through
 * DialogClearedListener and OkClearedListener.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.b.BroadcastGuard;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.omnibox.AutocompleteController;
import org.chromium.chrome.browser.profiles.Profile;

final class DelayedDismissTask implements Runnable {
    private Dialog dialog;
    private Context context;
    private BroadcastGuard callback;

    DelayedDismissTask(ClearHistoryDialog clearHistoryDialog, Dialog dialog, Context context, BroadcastGuard callback) {
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        this.dialog.dismiss();
        Toast.makeText(this.context, this.context.getResources().getString(R.string.clear_history_success), Toast.LENGTH_LONG).show();
        new AutocompleteController(Profile.getLastUsedProfile(), null).startZeroSuggest(Profile.getLastUsedProfile(), 0, 0, 0, 0);
    }
}
