package com.melsavio.account.bind;

import com.melsavio.account.callback.Listener;

final class ConfirmListener implements Listener {

    private AlterPasswordView owner;

    ConfirmListener(AlterPasswordView owner) {
        this.owner = owner;
    }

    /**
     * Confirming pops the top view only when a callback is set; cancel does nothing.
     */
    @Override
    public final void onConfirm() {
        if (owner.callback != null) {
            owner.callback.removeTopView();
        }
    }

    @Override
    public final void onCancel() {
    }
}
