/*
 * Receives the profile loaded after a password login. When a controller is set, it waits for the
 * keyboard to hide and then lets ApplyLoginAction report the login. With no controller, the login
 * is not reported.
 */
package com.melsavio.account.bind;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.LoginCallback;

final class LoginSessionCallback implements LoginCallback {
    final LoginTokenCallback parent;

    LoginSessionCallback(LoginTokenCallback loginTokenCallback) {
        parent = loginTokenCallback;
    }

    @Override
    public final void onSuccess(UserInfo userInfo) {
        if (parent.view.controller != null) {
            AccountHelper.hideKeyboardDelayed(parent.view.passwordInput, new ApplyLoginAction(this, userInfo));
        }
    }

    @Override
    public final void onCancel() {
        if (parent.view.controller != null) {
            LoginFlowController loginFlowController = parent.view.controller;
        }
    }
}
