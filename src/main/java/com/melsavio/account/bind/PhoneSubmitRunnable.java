/*
 * Done-key action for the phone number field that asks RegisterView for a phone verification code.
 */
package com.melsavio.account.bind;

final class PhoneSubmitRunnable implements Runnable {
    private RegisterView view;

    PhoneSubmitRunnable(RegisterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestCode(true);
    }
}
