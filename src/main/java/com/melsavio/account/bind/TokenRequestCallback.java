/*
 * Handles the token reply to a code check. It saves access_token into the view's accountInfo, then
 * calls showStep if a switcher is set. A reply without access_token is only printed, and a failed
 * request only dismisses the loading dialog.
 */
package com.melsavio.account.bind;

import org.json.JSONObject;

import com.melsavio.account.request.ResponseCallback;

final class TokenRequestCallback implements ResponseCallback {
    private IdentifyCodeView view;

    TokenRequestCallback(IdentifyCodeView identifyCodeView) {
        view = identifyCodeView;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            String accessToken = new JSONObject(result).getString("access_token");
            view.accountInfo.accessToken = accessToken;
            if (view.switcher != null) {
                view.switcher.showStep(view.accountInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
        android.support.design.AppHelper.dismissLoading();
    }
}
