/*
 * Submit-button handler for ResetView. It checks the two password fields, posts the account name,
 * new password and app client credentials to the password endpoint with the account's access
 * token, and hands the reply to TokenResponseHandler.
 */
package com.melsavio.account.bind;

import static com.melsavio.account.avatar.AccountHelper.getStringResource;
import static com.melsavio.account.avatar.AccountHelper.validatePassword;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.browser_phone.R;
import com.melsavio.api.MelsavioSdk;
import com.melsavio.api.UpdateQuery;

import org.json.JSONObject;

final class ResetClickListener implements View.OnClickListener {
    private ResetView view;

    ResetClickListener(ResetView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String password = view.passwordEdit.getText().toString();
        String confirmPassword = view.confirmEdit.getText().toString();

        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty, mismatch, then spaces. For example "abc1" and "abd1" stop at the mismatch step
        // and never reach the space check.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(view.context, getStringResource(view.context, R.string.variy_dialog_pw_empty_tip), Toast.LENGTH_LONG).show();
            return;
        }

        if (!password.equals(confirmPassword)) {
            Toast.makeText(view.context, getStringResource(view.context, R.string.variy_dialog_pw_equal_tip), Toast.LENGTH_LONG).show();
            return;
        }

        if (password.contains(" ") || confirmPassword.contains(" ")) {
            Toast.makeText(view.context, getStringResource(view.context, R.string.email_no_blank), Toast.LENGTH_LONG).show();
            return;
        }

        // This check shows no toast of its own; a false result just stops the submit.
        if (!validatePassword(view.context, password)) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            // The name comes from the AccountDetails handed to ResetView, not from anything typed
            // on this page.
            obj.put("name", view.accountInfo.userName);
            obj.put("password", password);
            obj.put("client_id", MelsavioSdk.getInstance().appId);
            // client_secret is sent as the output of AccountHelper.encryptAesBase64 rather than as
            // the raw app secret.
            obj.put("client_secret", AccountHelper.encryptAesBase64(MelsavioSdk.getInstance().appSecret.getBytes(), MelsavioSdk.getInstance().appSecret));
        } catch (Exception e) {
        }
        RequestParams params = new RequestParams();
        params.url = "/v1/user/password";
        params.accessToken = view.accountInfo.accessToken;
        params.dismissDialog = false;
        UpdateQuery updateQuery = new UpdateQuery();
        // The password JSON is passed through UpdateQuery.toJsonString, which produces the final
        // request body.
        params.body = updateQuery.toJsonString(view.context, obj.toString()).getBytes();
        // A successful reply carries tokens that TokenResponseHandler turns into a logged-in
        // UserInfo.
        new RequestTask(view.context, params, new TokenResponseHandler(view));
    }
}
