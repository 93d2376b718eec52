/*
 * Callback for the background profile load when the token is still valid. A success replaces the
 * view's user info and rebinds the page; a cancel is ignored, and the page keeps the stored info.
 */
package com.melsavio.account.bind;

import android.view.View;

import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.LoginCallback;

/**
 * 加载用户信息完成
 */
final class UserCenterQuietLoadCallback implements LoginCallback {
    private UserCenterView view;
    private View anchorView;

    UserCenterQuietLoadCallback(UserCenterView view, View anchorView) {
        this.view = view;
        this.anchorView = anchorView;
    }

    @Override
    public void onSuccess(UserInfo info) {
        view.accountInfo = info;
        view.bindAccountInfo(anchorView, view.accountInfo);
    }

    @Override
    public void onCancel() {
        // DO NOTHING
    }
}
