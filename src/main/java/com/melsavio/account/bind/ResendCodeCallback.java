/*
 * Handles the reply to a code resend from IdentifyCodeView: it logs a phone or email resend event,
 * then restarts the countdown, which also raises retryCount. An exception there shows a
 * connection-error toast. A failed request does nothing here, so the resend link stays clickable.
 */
package com.melsavio.account.bind;

import android.widget.Toast;

import com.melsavio.account.request.ResponseCallback;
import com.melsavio.browser_phone.R;

final class ResendCodeCallback implements ResponseCallback {
    private IdentifyCodeView view;

    ResendCodeCallback(IdentifyCodeView identifyCodeView) {
        view = identifyCodeView;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            if (view.accountInfo.isPhone) {
                android.support.design.AppHelper.trackAccountEvent(view.context, "account_resend_phone_code");
            } else {
                android.support.design.AppHelper.trackAccountEvent(view.context, "account_resend_email_code");
            }
            view.startCountDown();
        } catch (Exception e) {
            Toast.makeText(view.context, view.getResources().getString(R.string.connect_request_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
    }
}
