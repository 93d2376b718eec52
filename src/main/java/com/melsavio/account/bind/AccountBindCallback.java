/*
 * Handles the server reply to the scenario 3 bind request sent by IdentifyCodeView.submitCode. On
 * success it saves the returned profile, then moves the flow on through ShowNextStepAction once
 * the keyboard has hidden.
 */
package com.melsavio.account.bind;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.ResponseCallback;

final class AccountBindCallback implements ResponseCallback {
    final IdentifyCodeView view;

    AccountBindCallback(IdentifyCodeView identifyCodeView) {
        view = identifyCodeView;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            UserInfo userInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(view.context);
            // The stored UserInfo and the raw response go to saveProfile. An exception here is
            // only printed, so the switcher is not reached.
            android.support.design.AppHelper.saveProfile(view.context, userInfo, result);
            if (view.switcher != null) {
                AccountHelper.hideKeyboardDelayed(view.codeInput, new ShowNextStepAction(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
        AccountHelper.toggleSoftInput(view.context, view.codeInput, false);
    }
}
