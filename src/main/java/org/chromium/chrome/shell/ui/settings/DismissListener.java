/*
 * Hides the soft keyboard when the InputDialog it was registered on is dismissed, so the keyboard
 * does not stay open over the settings page.
 */
package org.chromium.chrome.shell.ui.settings;

import android.content.Context;
import android.content.DialogInterface;

import org.chromium.chrome.shell.translate.CommonUtils;

final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Context passed to CommonUtils.hideSoftInput on each dismissal.
     */
    private Context context;

    DismissListener(InputDialog inputDialog, Context context) {
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CommonUtils.hideSoftInput(context);
    }
}
