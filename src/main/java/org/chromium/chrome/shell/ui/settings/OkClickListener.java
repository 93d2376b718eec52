/*
 * Confirms an InputDialog. It reads the current title and URL text, passes them with the stored
 * request id to the InputCallback, and dismisses the dialog only when the callback returns true. A
 * false result leaves the dialog open so the user can correct the input.
 */
package org.chromium.chrome.shell.ui.settings;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    private InputCallback callback;
    private InputDialog dialog;
    private int requestId;

    OkClickListener(InputDialog inputDialog, InputCallback inputCallback, int requestId) {
        this.dialog = inputDialog;
        this.callback = inputCallback;
        this.requestId = requestId;
    }

    @Override
    public final void onClick(View view) {
        String title = dialog.titleEdit.getText().toString();
        String url = dialog.urlEdit.getText().toString();
        dialog.checkBox.isChecked();
        if (callback.onConfirm(requestId, title, url)) {
            dialog.dismiss();
        }
    }
}
