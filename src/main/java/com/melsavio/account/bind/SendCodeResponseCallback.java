/*
 * Completes the AccountDetails after a code is sent. The response's rate_limit and the original
 * request JSON are stored, then the result controller replaces the form with the code-entry
 * screen. Failures go to AccountHelper's OAuth error handler.
 */
package com.melsavio.account.bind;

import org.json.JSONObject;

import com.melsavio.account.model.AccountDetails;
import com.melsavio.account.request.ResponseCallback;
import com.melsavio.account.avatar.AccountHelper;

final class SendCodeResponseCallback implements ResponseCallback {

    private SendCodeAction parent;
    private AccountDetails result;
    private JSONObject requestBody;

    SendCodeResponseCallback(SendCodeAction parent, AccountDetails result, JSONObject body) {
        this.parent = parent;
        this.result = result;
        requestBody = body;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A response without an integer rate_limit throws here; the exception is printed and
            // no screen is shown.
            result.rateLimit = json.getInt("rate_limit");
            result.verifyParams = requestBody.toString();
            if (parent.owner.resultController != null) {
                parent.owner.resultController.addResultView(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String error) {
        AccountHelper.handleOAuthError(parent.owner.context, error);
    }
}
