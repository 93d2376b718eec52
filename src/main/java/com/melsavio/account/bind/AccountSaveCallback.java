/*
 * Runs once the keyboard has been hidden after a successful register or reset, and hands the
 * loaded UserInfo to ResetView's LoginResultNotifier, which it reaches through the
 * LoginSuccessHandler chain.
 */
package com.melsavio.account.bind;

import com.melsavio.account.avatar.KeyboardHiddenListener;

final class AccountSaveCallback implements KeyboardHiddenListener {
    private LoginSuccessHandler handler;
    private com.melsavio.account.model.UserInfo account;

    AccountSaveCallback(LoginSuccessHandler handler, com.melsavio.account.model.UserInfo account) {
        this.handler = handler;
        this.account = account;
    }

    @Override
    public void onKeyboardHidden() {
        // There is no null check here because LoginSuccessHandler creates this callback only when
        // that listener is set.
        handler.tokenHandler.owner.listener.onLoginSuccess(account);
    }
}
