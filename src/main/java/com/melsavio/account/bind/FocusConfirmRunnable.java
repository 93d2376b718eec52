/*
 * Done-key action for ResetView's password field that moves focus to the confirm-password field.
 */
package com.melsavio.account.bind;

final class FocusConfirmRunnable implements Runnable {
    private ResetView view;

    FocusConfirmRunnable(ResetView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.confirmEdit.requestFocus();
    }
}
