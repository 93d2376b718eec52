/*
 * Passes a login on to the user center: deliverLogin hands the UserInfo to
 * UserCenterActivity.showLogoutDialog for the held activity.
 */
package com.melsavio.account.entry;

import org.chromium.chrome.shell.ui.toolbar.UserCenterActivity;

import com.melsavio.account.model.UserInfo;

public class UserCenterLoginDelegate {
    public final UserCenterActivity activity;

    public UserCenterLoginDelegate(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    public void deliverLogin(UserInfo loginInfo) {
        UserCenterActivity.showLogoutDialog(activity, loginInfo);
    }
}
