/*
 * Moves the account flow forward on the host container after a code has been checked, or swaps the
 * register page between phone and email. Each method first logs a tracking event, then either
 * trims the host's child views or pushes a new page onto it. host.attached, set by
 * LoginFlowController, decides whether the pushed page runs in recover or reset mode.
 */
package com.melsavio.account.bind;

import android.view.View;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.model.AccountDetails;
import com.melsavio.browser_phone.R;

public class LoginFlowSwitcher {
    final AccountPageContainer host;

    LoginFlowSwitcher(AccountPageContainer accountPageContainer) {
        host = accountPageContainer;
    }

    /**
     * 验证码校验通过后的下一步：
     * 绑定场景移除中间页面并刷新绑定页面，其他场景打开 ResetPasswordView
     */
    public void showStep(AccountDetails accountInfo) {
        if (accountInfo.scenario == 3) {
            if (accountInfo.isPhone) {
                android.support.design.AppHelper.trackAccountEvent(host.context, "account_bind_phone");
            } else {
                android.support.design.AppHelper.trackAccountEvent(host.context, "account_bind_email");
            }
            // Keeps the first two children and drops every later one. With 5 children it removes
            // indices 2 to 4 and leaves 2, so the last child checked below is at index 1.
            host.removeViewsInLayout(2, host.getChildCount() - 2);
            AccountHelper.showToast(host.context, host.getResources().getString(R.string.bind_success));
            int index = host.getChildCount() - 1;
            View view = host.getChildAt(index);
            // Only a BindSummaryView on top is refreshed. Any other top view is left as it is
            // after the toast.
            if (view instanceof BindSummaryView) {
                ((BindSummaryView) view).refresh();
                return;
            }
            return;
        }
        ResetView resetPasswordView = new ResetView(host.context);
        resetPasswordView.setListener(host.linkPage);
        resetPasswordView.setReset(host.attached);
        resetPasswordView.setAccountInfo(accountInfo);
        host.addView(resetPasswordView);
    }

    /**
     * 注册方式切换，从邮箱换成手机 或 从手机换成邮箱
     *
     * @param switchToPhone 为 true 时切换到手机注册
     */
    public void switchRegisterMethod(boolean switchToPhone) {
        if (switchToPhone) {
            android.support.design.AppHelper.trackAccountEvent(host.context, "account_change_register_method_for_phone");
        } else {
            android.support.design.AppHelper.trackAccountEvent(host.context, "account_change_register_method_for_email");
        }
        RegisterView registerView = new RegisterView(host.context);
        registerView.setRecover(host.attached);
        registerView.setListener(host.settingsPage);
        registerView.setEmailMode(!switchToPhone);
        host.addView(registerView);
    }
}
