/*
 * Login listener set by AccountHelper.handleOAuthError; on success it calls checkLogin with the
 * stored context, which must be an Activity or the cast throws.
 */
package com.melsavio.account.avatar;

import android.app.Activity;
import android.content.Context;

import com.melsavio.account.entry.LoginListener;
import com.melsavio.account.model.UserInfo;

final class AuthorizeCallback implements LoginListener {
    private Context context;

    AuthorizeCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onLoginSuccess(UserInfo userInfo) {
        userInfo.checkLogin((Activity) context);
    }
}
