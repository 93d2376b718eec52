package com.melsavio.appupdate;

import android.content.Context;
import android.widget.Toast;

/**
 * Closes the update dialog kept by the holder and detaches the update listener. The three methods
 * differ only in whether a toast follows.
 */
public class UpdateDialogController {

    public final Context context;
    public final org.chromium.chrome.shell.c.a dialog;
    public final UpdateManager callback;

    public UpdateDialogController(org.chromium.chrome.shell.c.a holder, UpdateManager callback,
            Context context) {
        this.dialog = holder;
        this.callback = callback;
        this.context = context;
    }

    public void showToast(String message) {
        // The dialog may not exist yet or may already be hidden, so only a showing one is
        // dismissed.
        if (dialog.a != null && dialog.a.isShowing()) {
            dialog.a.dismiss();
        }
        callback.setListener(null);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(String message) {
        if (dialog.a != null && dialog.a.isShowing()) {
            dialog.a.dismiss();
        }
        callback.setListener(null);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void dismiss() {
        if (dialog.a != null && dialog.a.isShowing()) {
            dialog.a.dismiss();
        }
        callback.setListener(null);
    }

}
