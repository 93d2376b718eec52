/*
 * Listener for the NoteDialog that confirms the account. onCancel closes the dialog, posts the
 * verification-code request for the phone or email account and passes the reply to
 * SendCodeResponseHandler; onConfirm only closes the dialog. It also carries the AccountDetails
 * and account strings that the response handler reads.
 */
package com.melsavio.account.bind;

import com.melsavio.account.callback.Listener;
import com.melsavio.account.model.AccountDetails;
import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.api.UpdateQuery;

import org.json.JSONObject;

final class VerifyCodeCallback implements Listener {
    final RegisterView owner;
    final boolean isPhone;
    final AccountDetails info;
    /**
     * As RegisterView constructs it, account receives the email text and email receives the phone
     * number.
     */
    final String account, email;

    VerifyCodeCallback(RegisterView owner, boolean isPhone, AccountDetails info, String account, String email) {
        this.owner = owner;
        this.isPhone = isPhone;
        this.info = info;
        this.account = account;
        this.email = email;
    }

    @Override
    public void onCancel() {
        owner.dismissVerifyDialog();
        RequestParams params = new RequestParams();
        // Phone and email codes go to different endpoints, and the body fields follow the same
        // choice.
        params.url = isPhone ? "/v1/user/mobile_token" : "/v1/user/email_token";
        try {
            JSONObject body = new JSONObject();
            if (isPhone) {
                // The values are read from RegisterView's fields when the request is sent, not
                // from the snapshot in info.
                body.put("country_iso_code", owner.country.code);
                body.put("country_code", owner.country.phoneCode);
                body.put("mobile", owner.phoneNumEdit.getText().toString().trim());
            } else {
                body.put("email", owner.emailEdit.getText().toString().trim());
            }
            // The scenario string comes from the same recover flag as info.scenario: "register"
            // matches 1 and "recover" matches 2.
            body.put("scenario", owner.recover ? "recover" : "register");
            UpdateQuery updateQuery = new UpdateQuery();
            params.body = updateQuery.toJsonString(owner.context, body.toString()).getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.dismissDialog = true;
        params.requestType = 17;
        new RequestTask(owner.context, params, new SendCodeResponseHandler(this));
    }

    @Override
    public void onConfirm() {
        owner.dismissVerifyDialog();
    }
}
