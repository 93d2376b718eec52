/*
 * Done-key action for the phone username field that moves focus on to the phone number field.
 */
package com.melsavio.account.bind;

final class FocusUsernameRunnable implements Runnable {
    private RegisterView view;

    FocusUsernameRunnable(RegisterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.phoneNumEdit.requestFocus();
    }
}
