/*
 * Runnable posted by CommonUtils.hideSoftInput that hides the keyboard for the window of the
 * activity's focused view.
 */
package org.chromium.chrome.shell.translate;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class SoftInputHider implements Runnable {
    private Context context;
    SoftInputHider(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            InputMethodManager imm = (InputMethodManager)
                    this.context.getSystemService("input_method");
            // The context must be an Activity with a focused view; otherwise the cast or the null
            // focus throws, and the exception is reported as a warning.
            imm.hideSoftInputFromWindow(((Activity) this.context).
                    getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
    }
}
