/*
 * Deferred call to the action handler's openMyAccount, posted by the title click when the username
 * field has focus.
 */
package com.melsavio.account.bind;

/**
 * @ClassName UserCenterTitleRunnable
 * @Descriptiion 用户中心标题操作
 */
final class UserCenterTitleRunnable implements Runnable {
    private UserCenterView view;

    UserCenterTitleRunnable(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.actionListener.openMyAccount();
    }
}
