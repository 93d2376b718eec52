/*
 * Reacts to a successful login by passing the activity to the user info's checkLogin, calling
 * notifyLogin on the activity's tab manager, and then adding the activity's bookmarksCheckListener
 * to the bookmarks update helper.
 */
package org.chromium.chrome.shell.ui.toolbar;

import com.melsavio.account.entry.LoginListener;
import com.melsavio.account.model.UserInfo;

final class AccountLoginListener implements LoginListener {
    private UserCenterActivity activity;

    AccountLoginListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        userInfo.checkLogin(activity);
        activity.tabManager.notifyLogin();
        //登陆成功之后，需要刷新书签。
        activity.tabManager.getBookmarksUpdateHelper().addListener(activity.bookmarksCheckListener);
    }
}
