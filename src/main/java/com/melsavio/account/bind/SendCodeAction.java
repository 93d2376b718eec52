/*
 * Builds and sends the bind-code request for a phone or an email. It also fills an AccountDetails
 * with the same target and the user's token, which SendCodeResponseCallback completes and passes
 * on to the code-entry screen.
 */
package com.melsavio.account.bind;

import org.json.JSONObject;

import com.melsavio.account.callback.Listener;
import com.melsavio.account.model.AccountDetails;
import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.api.UpdateQuery;

/**
 * Runs when the confirm dialog is accepted (NoteDialog reports its confirm button as onCancel)
 * and asks the server to send a code to the phone or the email.
 */
final class SendCodeAction implements Listener {

    /**
     * Supplies the user's token, the selected country's ISO code and the context.
     */
    final BindDetailView owner;
    private boolean isPhone;
    private String email;
    private String phoneNumber;
    private String countryCode;

    SendCodeAction(BindDetailView owner, boolean phone, String mail, String number,
            String code) {
        this.owner = owner;
        isPhone = phone;
        email = mail;
        phoneNumber = number;
        countryCode = code;
    }

    @Override
    public final void onCancel() {
        final AccountDetails params = new AccountDetails();
        params.scenario = 3;
        // These details travel to the code-entry screen with the response; sendIdentifyCode passes
        // null for the other mode's fields.
        params.isPhone = isPhone;
        params.email = email;
        params.mobile = phoneNumber;
        params.countryCode = countryCode;
        params.accessToken = owner.userInfo.token;

        RequestParams accountParams = new RequestParams();
        accountParams.accessToken = owner.userInfo.token;
        // The path depends on the mode; the token is set on the request as well as in the details.
        accountParams.url = isPhone ?
                "/v1/user/mobile_token" : "/v1/user/email_token";
        JSONObject json = new JSONObject();
        try {
            // The phone body carries ISO code, dial code and number, and the email body only the
            // address; both get the bind scenario.
            if (isPhone) {
                json.put("country_iso_code", owner.countryInfo.code);
                json.put("country_code", countryCode);
                json.put("mobile", phoneNumber);
            } else {
                json.put("email", email);
            }
            json.put("scenario", "bind");
            UpdateQuery updateQuery = new UpdateQuery();
            accountParams.body = updateQuery.toJsonString(owner.context, json.toString()).getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        accountParams.dismissDialog = true;
        // The raw JSON object, not the UpdateQuery-wrapped body, goes to the response callback,
        // which stores it as the verify parameters.
        new RequestTask(owner.context, accountParams,
                new SendCodeResponseCallback(this, params, json));
    }

    @Override
    public final void onConfirm() {

    }
}
