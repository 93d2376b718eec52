/*
 * Continues a login once a token arrives. It sets the token on the UserInfo and asks
 * AppHelper.loadProfile to fetch the profile, passing on the persist flag and the LoginCallback. A
 * cancel goes straight to that callback.
 */
package com.melsavio.account.request;

import android.content.Context;

import com.melsavio.account.model.UserInfo;

public class TokenRequestCallback {

    final UserInfo userInfo;
    final Context context;
    final boolean persist;
    final LoginCallback callback;


    public TokenRequestCallback(UserInfo info, Context ctx, boolean writeFile, LoginCallback cb) {
        userInfo = info;
        context = ctx;
        persist = writeFile;
        callback = cb;
    }

    public void onTokenReceived(String token) {
        userInfo.token = token;
        android.support.design.AppHelper.loadProfile(context, userInfo, persist, callback);
    }

    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
