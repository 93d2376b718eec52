/*
 * Starts a manual update check. It shows a progress dialog, stores that dialog in a holder, and
 * registers a controller built with the holder as the update manager's listener before asking for
 * a check. The holder is how the controller reaches the dialog.
 */
package org.chromium.chrome.shell.ui.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.melsavio.browser_phone.R;

import com.melsavio.appupdate.UpdateDialogController;
import com.melsavio.appupdate.UpdateManager;
import org.chromium.chrome.shell.dialog.ProgressHolder;

final class UpdateCheckClickListener implements View.OnClickListener {

    private SettingsNativePage settingsFragment;

    UpdateCheckClickListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        Context context = settingsFragment.getContext();
        ProgressHolder progressHolder = new ProgressHolder(context);
        // The holder is created on this line, so this dismisses a dialog only if the
        // ProgressHolder constructor supplied a showing one.
        if (progressHolder.progressDialog != null && progressHolder.progressDialog.isShowing()) {
            progressHolder.progressDialog.dismiss();
        }
        ProgressDialog dialog = new ProgressDialog(context, R.style.progress_dialog);
        // Style 0 is STYLE_SPINNER, an indeterminate spinner.
        dialog.setProgressStyle(0);
        dialog.setIcon(R.mipmap.app_icon);
        dialog.setTitle(R.string.settings_check_for_update);
        dialog.setMessage(context.getString(R.string.update_checking_for_update));
        dialog.show();
        // The dialog goes into the holder before the controller is built, so the controller sees
        // it from the start.
        progressHolder.progressDialog = dialog;
        UpdateManager updateManager = UpdateManager.getInstance(context);
        updateManager.setListener(new UpdateDialogController(progressHolder, updateManager, context));
        // The listener is set first, so it is registered before the check begins.
        updateManager.checkForUpdate(true);
    }
}
