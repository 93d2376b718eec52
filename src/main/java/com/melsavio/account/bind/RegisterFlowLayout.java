/*
 * Moves between pages of an AccountPageContainer during sign-up and treats its children as a
 * stack, with the last child on top. It can push a code-entry page, pop back to the nearest
 * LoginView with the account filled in, or replace the top page with a RegisterView in recovery
 * mode.
 */
package com.melsavio.account.bind;

import android.view.View;

public class RegisterFlowLayout {
    final AccountPageContainer host;

    RegisterFlowLayout(AccountPageContainer main) {
        this.host = main;
    }

    public void addAccountRow(com.melsavio.account.model.AccountDetails accountInfo) {
        IdentifyCodeView view = new IdentifyCodeView(host.context);
        view.setAccountInfo(accountInfo);
        // The new code-entry page is given the container's passwordPage as its switcher.
        view.setSwitcher(host.passwordPage);
        host.addView(view);
    }

    public void showVerifyStep(String account) {
        // Scans from the top down. For example, with children [A, LoginView, B, C] the loop stops
        // at i = 1, size = 4 - 1 - 1 = 2, and the views at 2 and 3 are removed. Without a
        // LoginView nothing changes.
        for (int i = host.getChildCount() - 1; i >= 0; --i) {
            View child = host.getChildAt(i);
            if (child instanceof LoginView) {
                ((LoginView) child).setAccount(account);
                int size = host.getChildCount() - i - 1;
                host.removeViewsInLayout(i + 1, size);
                break;
            }
        }
    }

    public void showRegisterPanel(String account) {
        // remove the top page
        host.removeViewsInLayout(host.getChildCount() - 1, 1);
        // attached is set to true just before it is passed to setRecover, so this panel always
        // opens in recovery mode. An "@" in the account selects the email tab, and the account
        // pre-fills that tab's field.
        host.attached = true;
        RegisterView registerView = new RegisterView(host.context);
        registerView.setRecover(host.attached);
        registerView.setEmailMode(account.contains("@"));
        registerView.setListener(host.settingsPage);
        registerView.setPresetAccount(account);
        host.addView(registerView);
    }
}
