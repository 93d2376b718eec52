/*
 * Handles the change-password response for an AlterPasswordView. On success, when a callback is
 * set, it hides the keyboard from the confirm field and then shows the password-changed dialog
 * through RefreshCallback; the event is tracked on every success. Failures go to AccountHelper's
 * OAuth error handler.
 */
package com.melsavio.account.bind;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.request.ResponseCallback;

final class ModifyPasswordCallback implements ResponseCallback {

    final AlterPasswordView owner;

    ModifyPasswordCallback(AlterPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String response) {
        if (owner.callback != null) {
            AccountHelper.hideKeyboardDelayed(owner.confirmPasswordEdit, new RefreshCallback(
                    this));
        }
        android.support.design.AppHelper.trackAccountEvent(owner.context, "account_modify_password");
    }

    @Override
    public final void onFailure(String error) {
        AccountHelper.handleOAuthError(owner.context, error);
    }
}
