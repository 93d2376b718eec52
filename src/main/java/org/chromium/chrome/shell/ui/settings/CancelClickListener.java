/*
 * Dismisses the owning InputDialog when its cancel button is clicked, which in turn runs the
 * dialog's DismissListener.
 */
package org.chromium.chrome.shell.ui.settings;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private InputDialog dialog;

    CancelClickListener(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
