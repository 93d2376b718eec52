/*
 * Callback for the profile load that follows a password request from ResetView. It shows a success
 * toast and logs a tracking event, both chosen by ResetView.reset. When a result listener exists,
 * it then hides the keyboard and lets AccountSaveCallback deliver the UserInfo.
 */
package com.melsavio.account.bind;

import static com.melsavio.account.avatar.AccountHelper.hideKeyboardDelayed;
import static com.melsavio.account.avatar.AccountHelper.showToast;

import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.LoginCallback;
import com.melsavio.browser_phone.R;

final class LoginSuccessHandler implements LoginCallback {
    final TokenResponseHandler tokenHandler;

    LoginSuccessHandler(TokenResponseHandler owner) {
        this.tokenHandler = owner;
    }

    @Override
    public void onSuccess(UserInfo info) {
        // reset true takes the password-reset toast and event; false takes the registration ones.
        if (tokenHandler.owner.reset) {
            showToast(tokenHandler.owner.context, tokenHandler.owner.context.getResources().getString(R.string.reset_password_success));
            android.support.design.AppHelper.trackAccountEvent(tokenHandler.owner.context, "account_reset_password");
        } else {
            showToast(tokenHandler.owner.context, tokenHandler.owner.context.getResources().getString(R.string.register_success));
            android.support.design.AppHelper.trackAccountEvent(tokenHandler.owner.context, "account_register_finish");
        }
        if (tokenHandler.owner.listener != null) {
            // The listener is told only after the keyboard opened from confirmEdit is hidden. When
            // the listener is null, the toast and event still happen but nothing is delivered.
            hideKeyboardDelayed(tokenHandler.owner.confirmEdit, new AccountSaveCallback(this, info));
        }
    }

    @Override
    public void onCancel() {
    }
}
