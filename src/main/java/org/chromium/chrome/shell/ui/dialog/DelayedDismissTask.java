package org.chromium.chrome.shell.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.b.BroadcastGuard;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.omnibox.AutocompleteController;
import org.chromium.chrome.browser.profiles.Profile;

/**
 * Final step of history clearing: closes the progress dialog, shows a toast, then starts zero
 * suggest for the last used profile.
 */
final class DelayedDismissTask implements Runnable {
    private Dialog dialog;
    private Context context;
    private BroadcastGuard callback;

    DelayedDismissTask(ClearHistoryDialog clearHistoryDialog, Dialog dialog2, Context context2, BroadcastGuard callback2) {
        this.dialog = dialog2;
        this.context = context2;
        this.callback = callback2;
    }

    public final void run() {
        this.dialog.dismiss();
        Toast.makeText(this.context, this.context.getResources().getString(R.string.clear_history_success), Toast.LENGTH_LONG).show();
        if (this.callback != null) {
            BroadcastGuard callback = this.callback;
        }
        new AutocompleteController(Profile.getLastUsedProfile(), null).startZeroSuggest(Profile.getLastUsedProfile(), 0, 0, 0, 0);
    }
}
