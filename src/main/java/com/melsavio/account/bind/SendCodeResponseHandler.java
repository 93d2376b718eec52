/*
 * Handles the reply to a verification-code request. On success it stores the server's rate_limit
 * and the non-code request parameters in the AccountDetails, then pushes a code-entry page. During
 * sign-up, an already-registered error offers login or recovery through AccountRepeatDialog.
 */
package com.melsavio.account.bind;

import com.melsavio.account.request.ResponseCallback;

import org.json.JSONObject;

final class SendCodeResponseHandler implements ResponseCallback {
    final VerifyCodeCallback owner;

    SendCodeResponseHandler(VerifyCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A missing rate_limit, or a reply that is not JSON, throws to the catch below, so no
            // page is pushed.
            owner.info.rateLimit = jsonObject.getInt("rate_limit");

            // cache send identify code non verify parameters
            JSONObject obj = new JSONObject();
            // The parameters are rebuilt from the current fields with the same keys
            // VerifyCodeCallback sent, and kept as a JSON string in verifyParams.
            if (owner.isPhone) {
                obj.put("country_iso_code", owner.owner.country.code);
                obj.put("country_code", owner.owner.country.phoneCode);
                obj.put("mobile", owner.owner.phoneNumEdit.getText().toString().trim());
            } else {
                obj.put("email", owner.owner.emailEdit.getText().toString().trim());
            }
            obj.put("scenario", owner.owner.recover ? "recover" : "register");
            owner.info.verifyParams = obj.toString();

            if (owner.owner.listener != null) {
                // The new code-entry page gets the same AccountDetails, now holding rateLimit and
                // verifyParams.
                owner.owner.listener.addAccountRow(owner.info);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String s) {
        // 1: register 2:recover pws
        if ((s.equals("user.email_registered") || s.equals("user.mobile_registered"))
                && owner.info.scenario == 1) {
            // owner.account holds the email text and owner.email holds the phone number, as
            // RegisterView passed them, so each error code displays the matching account. Other
            // error codes, and any failure during recovery (scenario 2), show nothing.
            String account = s.equals("user.email_registered") ? owner.account : owner.email;
            AccountRepeatDialog dialog = new AccountRepeatDialog(owner.owner.context, account, new RepeatAccountCallback(this, account));
            dialog.show();
        }
    }
}
