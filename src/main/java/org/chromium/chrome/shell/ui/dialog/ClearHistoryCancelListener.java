/*
 * Closes the clear-history confirmation dialog on Cancel; nothing is cleared and the "don't show
 * again" box is not saved.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class ClearHistoryCancelListener implements View.OnClickListener {
    private Dialog dialog;

    ClearHistoryCancelListener(ClearHistoryDialog clearHistoryDialog, Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
