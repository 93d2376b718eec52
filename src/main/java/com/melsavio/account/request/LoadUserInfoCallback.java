/*
 * Handles the user-info response. It records when the profile was last fetched, hands the body to
 * AppHelper.saveProfile with the UserInfo, then reports success. Any failure, whether from the
 * request or while saving, reaches the LoginCallback as onCancel.
 */
package com.melsavio.account.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melsavio.account.model.UserInfo;

/**
 * 请求用户信息回调
 */
public final class LoadUserInfoCallback implements ResponseCallback {
    private UserInfo userInfo;
    private LoginCallback callback;
    private Context context;

    public LoadUserInfoCallback(Context context, UserInfo userInfo, LoginCallback callback) {
        this.context = context;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The timestamp is committed before saveProfile runs, so the eight-hour window in
            // UserInfo.refreshIfStale restarts even if saving then throws.
            long mCheckUpdateUserInfoTime = System.currentTimeMillis();
            SharedPreferences.Editor sharePreEditor = context.getSharedPreferences("cz_account_sdk_sharedpre", Context.MODE_PRIVATE).edit();
            sharePreEditor.putLong("sharepre_check_update_userinfo_time", mCheckUpdateUserInfoTime);
            sharePreEditor.commit();

            android.support.design.AppHelper.saveProfile(context, userInfo, response);

            // callback may be null; every path checks it before use.
            if (callback != null) {
                callback.onSuccess(userInfo);
            }
        } catch (Exception e) {
            Log.e("LoadUserInfoUtils", String.valueOf(e.getMessage()));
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
