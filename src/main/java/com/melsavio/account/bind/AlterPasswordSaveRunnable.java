/*
 * Runs AlterPasswordView.savePassword; used as the keyboard done action of the confirm password
 * field.
 */
package com.melsavio.account.bind;

final class AlterPasswordSaveRunnable implements Runnable {
    private AlterPasswordView view;

    AlterPasswordSaveRunnable(AlterPasswordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.savePassword();
    }
}
