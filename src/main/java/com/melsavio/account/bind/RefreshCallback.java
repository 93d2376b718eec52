package com.melsavio.account.bind;

import com.melsavio.account.avatar.KeyboardHiddenListener;

/**
 * Runs once the keyboard is hidden and shows the password-changed dialog on the outer callback's
 * view.
 */
final class RefreshCallback implements KeyboardHiddenListener {

    private ModifyPasswordCallback parent;

    RefreshCallback(ModifyPasswordCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onKeyboardHidden() {
        parent.owner.showPasswordChangedDialog();
    }
}
