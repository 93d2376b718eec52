/*
 * Turns the already-registered dialog's buttons into RegisterFlowLayout moves. onCancel returns to
 * the LoginView with the account filled in. onConfirm replaces the top page with a recovery
 * RegisterView for that account. The flow layout belongs to the RegisterView, reached through
 * SendCodeResponseHandler and then VerifyCodeCallback, and it may be null.
 */
package com.melsavio.account.bind;

import com.melsavio.account.callback.Listener;

final class RepeatAccountCallback implements Listener {
    private SendCodeResponseHandler parent;
    private String account;

    RepeatAccountCallback(SendCodeResponseHandler parent, String account) {
        this.parent = parent;
        this.account = account;
    }

    @Override
    public void onCancel() {
        if (parent.owner.owner.listener != null) {
            parent.owner.owner.listener.showVerifyStep(account);
        }
    }

    @Override
    public void onConfirm() {
        // jump to register panel
        if (parent.owner.owner.listener != null) {
            parent.owner.owner.listener.showRegisterPanel(account);
        }
    }
}
