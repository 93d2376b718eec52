/*
 * Result handler for the username update request sent by UserCenterView.saveUsername. On success
 * it logs an account event, reloads the stored user info and writes the new name into both the
 * label and the saved info. It then leaves edit mode and shows a success toast. On failure it
 * passes the reason to AccountHelper's OAuth error handling.
 */
package com.melsavio.account.bind;

import android.widget.Toast;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.ResponseCallback;
import com.melsavio.browser_phone.R;

/**
 * @ClassName UsernameModifyCallback
 * @Descriptiion 用户名修改回调
 */
final class UsernameModifyCallback implements ResponseCallback {
    private UserCenterView view;
    private String newUsername;

    UsernameModifyCallback(UserCenterView view, String newUsername) {
        this.view = view;
        this.newUsername = newUsername;
    }

    @Override
    public void onSuccess(String response) {
        android.support.design.AppHelper.trackAccountEvent(view.activity, "account_modify_username");

        LoginManager.getInstance();
        // The stored info is reloaded here, so the new name is applied to the current stored copy
        // before it is saved back.
        view.accountInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(view.activity);
        view.usernameTextView.setText(newUsername);
        view.accountInfo.userName = newUsername;
        android.support.design.AppHelper.saveUserInfo(view.activity, view.accountInfo);
        view.setEditMode(false);

        Toast.makeText(view.activity,
                view.activity.getResources().getString(R.string.alter_success),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(String reason) {
        AccountHelper.handleOAuthError(view.activity, reason);
    }
}
