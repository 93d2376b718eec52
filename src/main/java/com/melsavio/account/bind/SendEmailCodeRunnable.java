/*
 * Keyboard done action of the email field; it runs the same validated send path as the email
 * button.
 */
package com.melsavio.account.bind;

final class SendEmailCodeRunnable implements Runnable {

    private BindDetailView owner;

    SendEmailCodeRunnable(BindDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.sendIdentifyCode(false);
    }
}
