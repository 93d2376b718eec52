/*
 * Runs after the keyboard hides following a password login and hands the loaded UserInfo to
 * LoginFlowController, which passes it to LoginManager's listener.
 */
package com.melsavio.account.bind;

import com.melsavio.account.avatar.KeyboardHiddenListener;
import com.melsavio.account.model.UserInfo;

final class ApplyLoginAction implements KeyboardHiddenListener {
    private LoginSessionCallback parent;
    private UserInfo session;

    ApplyLoginAction(LoginSessionCallback loginSessionCallback, UserInfo userInfo) {
        parent = loginSessionCallback;
        session = userInfo;
    }

    @Override
    public final void onKeyboardHidden() {
        parent.parent.view.controller.notifyLogin(session);
    }
}
