/*
 * Opens the register and forgot-password pages on the host container and passes a finished login
 * on to LoginManager's listener. The host's attached flag records which of the two was opened, and
 * LoginFlowSwitcher reads it later to choose recover or reset mode.
 */
package com.melsavio.account.bind;

import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.UserInfo;

public class LoginFlowController {
    final AccountPageContainer host;

    LoginFlowController(AccountPageContainer accountPageContainer) {
        host = accountPageContainer;
    }

    public void showRegister() {
        // false marks a plain register flow. showForgetPassword sets it to true so that later
        // pages run in recover mode.
        host.attached = false;
        RegisterView registerView = new RegisterView(host.context);
        registerView.setListener(host.settingsPage);
        host.addView(registerView);
    }

    public void notifyLogin(UserInfo session) {
        if (LoginManager.getInstance().listener != null) {
            LoginManager.getInstance().listener.onLoginSuccess(session);
        }
    }

    public void showForgetPassword() {
        android.support.design.AppHelper.trackAccountEvent(host.context, "account_forget_password");
        host.attached = true;
        RegisterView registerView = new RegisterView(host.context);
        registerView.setRecover(host.attached);
        registerView.setListener(host.settingsPage);
        host.addView(registerView);
    }
}
