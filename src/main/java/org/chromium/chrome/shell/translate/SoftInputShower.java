/*
 * Runnable posted by CommonUtils.toggleSoftInput. Depending on the flag fixed at construction, it
 * shows the keyboard for targetView with SHOW_FORCED or hides it using the view's window token.
 */
package org.chromium.chrome.shell.translate;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SoftInputShower implements Runnable {
    private Context context;
    private boolean show;
    private View targetView;

    SoftInputShower(Context context, boolean show, View targetView) {
        this.context = context;
        this.show = show;
        this.targetView = targetView;
    }

    @Override
    public final void run() {
        // No exception is caught here, and targetView is dereferenced in both branches, so it must
        // be non-null.
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService("input_method");
        if (this.show) {
            imm.showSoftInput(this.targetView, InputMethodManager.SHOW_FORCED);
            return;
        }
        imm.hideSoftInputFromWindow(this.targetView.getWindowToken(), 0);
    }
}
