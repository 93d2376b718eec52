/*
 * Turns the password endpoint's token reply into a UserInfo and asks AppHelper.loadProfile to
 * complete it, with the flow continuing in LoginSuccessHandler.
 */
package com.melsavio.account.bind;

import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.ResponseCallback;

import org.json.JSONObject;

final class TokenResponseHandler implements ResponseCallback {
    final ResetView owner;

    TokenResponseHandler(ResetView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // All three keys are required. A missing one throws, the trace is printed and the flow
            // stops there.
            String accessToken = json.getString("access_token");
            long expiresIn = json.getLong("expires_in");
            String refreshToken = json.getString("refresh_token");

            final UserInfo account = new UserInfo();
            account.token = accessToken;
            account.refreshToken = refreshToken;
            // expires_in is stored as received, next to the local time of login.
            account.expireTime = expiresIn;
            account.loginTimeMillis = System.currentTimeMillis();
            android.support.design.AppHelper.loadProfile(owner.context, account, false, new LoginSuccessHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are not reported from here.
     */
    @Override
    public void onFailure(String error) {

    }
}
