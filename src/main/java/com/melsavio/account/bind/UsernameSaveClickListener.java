/*
 * Click listener for the done icon; it submits the edited username through
 * UserCenterView.saveUsername and is clickable only in edit mode.
 */
package com.melsavio.account.bind;

import android.view.View;

/**
 * @ClassName UsernameSaveClickListener
 * @Descriptiion 保存用户名
 */
final class  UsernameSaveClickListener implements View.OnClickListener {
    private UserCenterView view;

    UsernameSaveClickListener(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.saveUsername();
    }
}
