/*
 * Holds the logged-in account and its token data, and drives the login flow around it. checkLogin
 * uses isExpired to decide whether to show the account page at once or to refresh the token first.
 * refreshIfStale re-fetches profile data at most every eight hours, using a timestamp that
 * LoadUserInfoCallback writes. logout clears the stored account. showLoginView is the single place
 * that puts an AccountPageContainer into the overlay.
 */
package com.melsavio.account.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melsavio.account.bind.AccountPageContainer;
import com.melsavio.account.entry.LoginListener;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.request.LoginCallback;

import java.io.File;
import java.io.Serializable;

public final class UserInfo implements Serializable {
    public String account;
    public String email;
    public String countryCode;
    public String countryIsoCode;
    public String mobile;
    public String token;
    public String userId;
    public long expireTime;
    public String userName;
    public String refreshToken;
    public String userHeadUrl;
    public long loginTimeMillis;
    public String loginType;

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("token:  " + token + "\r\n");
        stringBuffer.append("expireTime:  " + expireTime + "\r\n");
        stringBuffer.append("loginTimeMillis:  " + loginTimeMillis + "\r\n");
        stringBuffer.append("currentTimeMillis: " + System.currentTimeMillis() + "\r\n");
        stringBuffer.append("refreshToken:  " + refreshToken + "\r\n");
        stringBuffer.append("userId:  " + userId + "\r\n");
        stringBuffer.append("account:  " + account + "\r\n");
        stringBuffer.append("mobile:  " + mobile + "\r\n");
        stringBuffer.append("userName:  " + userName + "\r\n");
        stringBuffer.append("countryCode:  " + countryCode + "\r\n");
        stringBuffer.append("countryIsoCode:  " + countryIsoCode + "\r\n");
        stringBuffer.append("userHeadUrl:  " + userHeadUrl + "\r\n");
        stringBuffer.append("email:  " + email + "\r\n");
        stringBuffer.append("loginType: " + loginType);

        return stringBuffer.toString();
    }

    public boolean isExpired() {
        // expireTime is in seconds and loginTimeMillis is in milliseconds. Example: a login at
        // 1,000,000 ms with expireTime 3600 expires at 4,600,000 ms. At exactly that time the
        // difference is 0, so the token still counts as valid.
        return System.currentTimeMillis() - loginTimeMillis - expireTime * 1000 > 0;
    }

    /**
     * 注册登录监听
     */
    public static void init(Context context, LoginListener loginListener) {
        LoginManager.getInstance().setListener(context, loginListener);
    }

    /***
     * 刷新用户信息,最多8小时刷一次
     */
    public void refreshIfStale(Context context) {
        // The timestamp is written by LoadUserInfoCallback.onSuccess. While it is absent, the
        // default of 0 makes the first call refresh.
        long lastUpdateTime = context.getSharedPreferences("cz_account_sdk_sharedpre", Context.MODE_PRIVATE).getLong("sharepre_check_update_userinfo_time", 0);
        long timestampMillis = System.currentTimeMillis();
        // 28,800,000 ms is 8 hours (8 × 3,600,000).
        if (timestampMillis > lastUpdateTime + 28800000) {
            android.support.design.AppHelper.refreshLogin(context, this, true, true, null);
        }
    }

    public static void logout(Context context) {
        android.support.design.AppHelper.trackAccountEvent(context, "account_logout");

        // commit writes the cleared file synchronously, so the account data is gone before the
        // avatar cleanup below runs.
        SharedPreferences.Editor editor = context.getSharedPreferences("cz_account_sdk_userinfo_file", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        String saveFilePath = android.support.design.AppHelper.getAvatarPath(context);
        // The avatar file is removed only when a path is known and the file exists.
        if (!TextUtils.isEmpty(saveFilePath)) {
            File file = new File(saveFilePath);
            if (file.exists()) {
                file.delete();
            }
        }

        android.support.design.AppHelper.saveImageSource(context, (String) null, true);
    }

    public void checkLogin(Activity activity) {
        // token未过期，直接显示账户页面
        if (!isExpired()) {
            showLoginView(activity, false);
            return;
        }

        // token过期检查+更新，更新保存userInfo
        LoginCallback loginCallback = new ActivityLoginCallback(this, activity);
        // ActivityLoginCallback shows the account page in view mode after a successful refresh,
        // and in edit mode when the refresh is cancelled.
        android.support.design.AppHelper.refreshLogin(activity, this, true, false, loginCallback);
    }

    public static void showLoginView(Context context, boolean editMode) {
        FrameLayout container = LoginManager.getInstance().getOverlay(context);
        // Clearing the overlay first keeps exactly one account page in it when this is called
        // repeatedly.
        container.removeAllViews();

        AccountPageContainer accountPageContainer = new AccountPageContainer(context);
        accountPageContainer.setEditMode(editMode);
        container.addView(accountPageContainer, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

}
