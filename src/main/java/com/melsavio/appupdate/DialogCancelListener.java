/*
 * Cancel listener that dismisses whatever dialog it is attached to once that dialog is cancelled.
 */
package com.melsavio.appupdate;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    DialogCancelListener(NewUpdateDetectedActivity context) {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
