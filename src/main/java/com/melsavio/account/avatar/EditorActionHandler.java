/*
 * Editor-action listener installed by AccountHelper.setOnDoneAction: on submit it hides the
 * keyboard through toggleSoftInput, then runs the login action.
 */
package com.melsavio.account.avatar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class EditorActionHandler implements TextView.OnEditorActionListener {
    private Context context;
    private EditText editText;
    private Runnable loginAction;

    EditorActionHandler(Context context, EditText editText, Runnable loginAction) {
        this.context = context;
        this.editText = editText;
        this.loginAction = loginAction;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Matches Send, Done, or a hardware Enter key-down; key-up is ignored so one press fires
        // once. Returning true consumes the event, and false leaves default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
            AccountHelper.toggleSoftInput(context, editText, false);
            loginAction.run();
            return true;
        }
        return false;
    }
}
