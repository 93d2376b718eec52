/*
 * Carries out the user center's button actions against one AccountPageContainer. Two actions push
 * a new page on top of the container, one hands the stored user info to LoginManager's user
 * center, and one closes the account flow. Each pushed page is wired back to a container helper so
 * it can later remove itself.
 */
package com.melsavio.account.bind;

import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.AccountDetails;
import com.melsavio.account.model.UserInfo;

/**
 * Handler for all action in user center.
 */
public class UserCenterActionHandler {
    final AccountPageContainer container;

    UserCenterActionHandler(AccountPageContainer container) {
        this.container = container;
    }

    /**
     * 展示修改密码页面
     *
     * @param details 账户信息
     */
    public void showAlterPassword(AccountDetails details) {
        // The page takes the details gathered by UserCenterView and pops itself through the
        // container's subPage.
        AlterPasswordView alterPasswordFragment = new AlterPasswordView(container.context);
        alterPasswordFragment.setAccountDetails(details);
        alterPasswordFragment.setCallback(container.subPage);
        container.addView(alterPasswordFragment);
    }

    public void showBindSettings() {
        BindSummaryView fragment = new BindSummaryView(container.context);
        fragment.setListener(container.bindPage);

        container.addView(fragment);
    }

    public void logout() {
        LoginManager.getInstance();
        UserInfo info = (UserInfo) android.support.design.AppHelper.getUserInfo(container.context);
        // Nothing happens when LoginManager has no user center; otherwise it receives the stored
        // user info.
        if (LoginManager.getInstance().userCenter != null) {
            LoginManager.getInstance().userCenter.deliverLogin(info);
        }
    }

    public void openMyAccount() {
        if (LoginManager.getInstance().finisher != null) {
            LoginManager.getInstance().finisher.close();
        }
    }
}
