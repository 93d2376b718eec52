/*
 * Runnable that hides the soft keyboard for its EditText's window and then notifies a
 * KeyboardHiddenListener; AccountHelper.hideKeyboardDelayed posts it on that view.
 */
package com.melsavio.account.avatar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class DelayedHideKeyboardTask implements Runnable {
    private EditText editText;
    private KeyboardHiddenListener listener;

    DelayedHideKeyboardTask(EditText editText, KeyboardHiddenListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The listener runs right after the hide request, whatever that request returns.
        InputMethodManager service = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        service.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        listener.onKeyboardHidden();
    }
}
