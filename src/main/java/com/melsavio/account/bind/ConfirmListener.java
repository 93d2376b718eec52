package com.melsavio.account.bind;

import com.melsavio.account.callback.Listener;

final class ConfirmListener implements Listener {

    private AlterPasswordView owner;

    ConfirmListener(AlterPasswordView owner) {
        this.owner = owner;
    }

    /**
     * The dialog's confirm button (reported as onCancel by NoteDialog) pops the top view when a
     * callback is set.
     */
    @Override
    public final void onCancel() {
        if (owner.callback != null) {
            owner.callback.removeTopView();
        }
    }

    @Override
    public final void onConfirm() {
    }
}
