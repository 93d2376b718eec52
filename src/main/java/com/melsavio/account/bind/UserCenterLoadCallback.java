/*
 * Callback for a token refresh from the user center. On success it stores the new user info in the
 * view and rebinds the page from it; on cancel it reports an access denied OAuth error through
 * AccountHelper.
 */
package com.melsavio.account.bind;

import android.view.View;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.LoginCallback;

/**
 * 加载用户信息完成
 */
final class UserCenterLoadCallback implements LoginCallback {
    private UserCenterView view;
    private View anchorView;

    UserCenterLoadCallback(UserCenterView view, View anchorView) {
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
        AccountHelper.handleOAuthError(view.activity, "oauth.access_denied");
    }
}
