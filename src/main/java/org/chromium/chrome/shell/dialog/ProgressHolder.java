/*
 * Holds a public ProgressDialog field for callers to assign; the constructor keeps no state.
 */
package org.chromium.chrome.shell.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressHolder {
    public ProgressHolder(Context context) {
        context.getApplicationContext();
    }

    public ProgressDialog progressDialog;
}
