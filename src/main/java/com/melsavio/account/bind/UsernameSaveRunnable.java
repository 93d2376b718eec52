/*
 * Keyboard done action for the username box; it runs the same saveUsername as the done icon.
 */
package com.melsavio.account.bind;

/**
 * @ClassName UsernameSaveRunnable
 * @Descriptiion 保存用户名
 */
final class UsernameSaveRunnable implements Runnable {
    private UserCenterView view;

    UsernameSaveRunnable(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.saveUsername();
    }
}
