/*
 * Closes the browsing-data dialog on Cancel without touching the shared selection mask, which the
 * checkboxes have already updated.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private Dialog dialog;

    CancelClickListener(BrowsingDataDialog browsingDataDialog, Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
