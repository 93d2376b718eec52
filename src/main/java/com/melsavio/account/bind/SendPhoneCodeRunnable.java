/*
 * Keyboard done action of the phone field; it runs the same validated send path as the phone
 * button.
 */
package com.melsavio.account.bind;

final class SendPhoneCodeRunnable implements Runnable {

    private BindDetailView owner;

    SendPhoneCodeRunnable(BindDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.sendIdentifyCode(true);
    }
}
