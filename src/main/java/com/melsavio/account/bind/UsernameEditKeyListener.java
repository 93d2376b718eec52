/*
 * Key listener on the username box: releasing the back key leaves edit mode without saving and
 * consumes the event, and every other key passes through.
 */
package com.melsavio.account.bind;

import android.view.KeyEvent;
import android.view.View;

final class UsernameEditKeyListener implements View.OnKeyListener {
    private UserCenterView view;

    UsernameEditKeyListener(UserCenterView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            view.setEditMode(false);
            return true;
        }
        return false;
    }
}
