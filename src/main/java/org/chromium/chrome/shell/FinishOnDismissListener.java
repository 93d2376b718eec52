/*
 * Dismiss listener that finishes the stored context when it is an Activity; with any other
 * context, dismissing the dialog has no effect.
 */
package org.chromium.chrome.shell;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    private Context context;

    public FinishOnDismissListener(Context context) {
        this.context = context;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.context instanceof Activity) {
            ((Activity) this.context).finish();
        }
    }
}
