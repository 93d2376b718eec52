/*
 * Turns a token response into stored login state. It copies the access token, refresh token and
 * lifetime into the UserInfo and saves it through AppHelper.saveUserInfo. It then hands the token
 * to TokenRequestCallback, which goes on to load the profile.
 */
package com.melsavio.account.request;

import android.content.Context;

import com.melsavio.account.model.UserInfo;

import org.json.JSONObject;

/**
 * @Description 缓存token
 */
public final class SaveTokenCallback implements ResponseCallback {

    private TokenRequestCallback callback;
    private UserInfo userInfo;
    private Context context;

    public SaveTokenCallback(UserInfo info, Context ctx, TokenRequestCallback cb) {
        userInfo = info;
        context = ctx;
        callback = cb;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // All three keys are required. A missing key or a non-numeric expires_in throws, and
            // the chain ends in onCancel.
            String token = jsonObject.getString("access_token");
            long expireTime = jsonObject.getLong("expires_in");
            String refreshToken = jsonObject.getString("refresh_token");
            userInfo.token = token;
            userInfo.refreshToken = refreshToken;
            userInfo.expireTime = expireTime;
            // Stamping the receipt time makes UserInfo.isExpired count expires_in seconds from
            // now.
            userInfo.loginTimeMillis = System.currentTimeMillis();
            android.support.design.AppHelper.saveUserInfo(context, userInfo);
            if (callback != null) {
                callback.onTokenReceived(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    @Override
    public void onFailure(String error) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
