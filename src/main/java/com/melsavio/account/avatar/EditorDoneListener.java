/*
 * Editor-action listener from AccountHelper.setDoneAction that runs its action on IME Next or an
 * Enter key-down, leaving the keyboard alone.
 */
package com.melsavio.account.avatar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener {
    private Runnable doneAction;

    EditorDoneListener(Runnable doneAction) {
        this.doneAction = doneAction;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done and Send are not matched and return false, so the editor's default handling
        // applies.
        if (actionId == EditorInfo.IME_ACTION_NEXT ||
                (event != null &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
            doneAction.run();
            return true;
        }
        return false;
    }
}
