/*
 * Turns the token response of a password login into a UserInfo session and asks
 * AppHelper.loadProfile to fill it in, with LoginSessionCallback continuing the flow. A failed
 * request only dismisses the loading dialog.
 */
package com.melsavio.account.bind;

import org.json.JSONObject;

import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.ResponseCallback;

final class LoginTokenCallback implements ResponseCallback {
    final LoginView view;

    LoginTokenCallback(LoginView loginView) {
        view = loginView;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            // access_token, expires_in and refresh_token must all be present. A missing key or a
            // reply that is not JSON throws and is printed, and no profile load starts.
            JSONObject object = new JSONObject(result);
            String accessToken = object.getString("access_token");
            long expireTime = object.getLong("expires_in");
            String refreshToken = object.getString("refresh_token");
            UserInfo session = new UserInfo();
            session.token = accessToken;
            session.refreshToken = refreshToken;
            session.expireTime = expireTime;
            // loginTimeMillis is in epoch milliseconds. expireTime keeps expires_in exactly as returned.
            session.loginTimeMillis = System.currentTimeMillis();
            android.support.design.AppHelper.loadProfile(view.context, session, false, new LoginSessionCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            if (view.controller != null) {
                LoginFlowController loginFlowController = view.controller;
            }
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
        // Only the loading dialog is dismissed. Both fields keep their text, so the user can try
        // again.
        android.support.design.AppHelper.dismissLoading();
    }
}
