/*
 * Runnable posted by AccountHelper.toggleSoftInput that shows or hides the soft keyboard for one
 * view.
 */
package com.melsavio.account.avatar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardToggleTask implements Runnable {

    KeyboardToggleTask(Context context, boolean show, View focusView) {
        mContext = context;
        this.show = show;
        view = focusView;
    }

    private Context mContext;
    private boolean show;
    private View view;

    @Override
    public final void run() {
        InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until explicitly hidden; hiding uses the view's window
        // token, so the view should still be attached.
        if (show) {
            inputMgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
