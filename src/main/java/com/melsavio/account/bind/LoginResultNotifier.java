/*
 * Forwards a successful login to the LoginManager singleton's listener, and does nothing when none
 * is registered.
 */
package com.melsavio.account.bind;

import com.melsavio.account.entry.LoginManager;

public class LoginResultNotifier {

    LoginResultNotifier(AccountPageContainer accountLayout) {
    }

    public void onLoginSuccess(com.melsavio.account.model.UserInfo userInfo) {
        if (LoginManager.getInstance().listener != null)
            LoginManager.getInstance().listener.onLoginSuccess(userInfo);
    }
}
