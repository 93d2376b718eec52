/*
 * Done-key action for the email field that asks RegisterView for an email verification code.
 */
package com.melsavio.account.bind;

final class EmailSubmitRunnable implements Runnable {
    private RegisterView view;

    EmailSubmitRunnable(RegisterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestCode(false);
    }
}
