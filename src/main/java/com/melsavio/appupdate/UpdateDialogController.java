/*
 * Closes an update progress dialog and detaches the UpdateManager listener by setting it to null,
 * optionally showing a short toast. Each of the three methods dismisses the dialog only if it
 * exists and is showing.
 */
package com.melsavio.appupdate;

import android.content.Context;
import android.widget.Toast;

import org.chromium.chrome.shell.dialog.ProgressHolder;

public class UpdateDialogController {

    public final Context context;
    public final ProgressHolder dialog;
    public final UpdateManager callback;

    public UpdateDialogController(ProgressHolder holder, UpdateManager callback,
            Context context) {
        this.dialog = holder;
        this.callback = callback;
        this.context = context;
    }

    public void showToast(String message) {
        if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }
        callback.setListener(null);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Performs exactly the same steps as showToast, so error messages look no different.
     */
    public void showErrorToast(String message) {
        if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }
        callback.setListener(null);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void dismiss() {
        if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }
        callback.setListener(null);
    }

}
