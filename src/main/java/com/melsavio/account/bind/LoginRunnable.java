/*
 * Lets the keyboard done action on the password field start LoginView.login.
 */
package com.melsavio.account.bind;

final class LoginRunnable implements Runnable {
    private LoginView view;

    LoginRunnable(LoginView loginView) {
        view = loginView;
    }

    @Override
    public final void run() {
        view.login();
    }
}
