package com.melsavio.account.bind;

import com.melsavio.account.avatar.KeyboardHiddenListener;

/**
 * Runs once the keyboard is hidden and forwards to onPasswordModified with the outer callback's
 * view.
 */
final class RefreshCallback implements KeyboardHiddenListener {

    private ModifyPasswordCallback parent;

    RefreshCallback(ModifyPasswordCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onKeyboardHidden() {
        AlterPasswordView.onPasswordModified(parent.owner);
    }
}
