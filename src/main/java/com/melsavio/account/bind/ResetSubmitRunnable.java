/*
 * Done-key action on ResetView's confirm field that runs the same checks and password request as
 * ResetClickListener, so both ways of submitting end in TokenResponseHandler.
 */
package com.melsavio.account.bind;

import static com.melsavio.account.avatar.AccountHelper.getStringResource;
import static com.melsavio.account.avatar.AccountHelper.validatePassword;

import android.text.TextUtils;
import android.widget.Toast;

import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.browser_phone.R;
import com.melsavio.api.MelsavioSdk;
import com.melsavio.api.UpdateQuery;

import org.json.JSONObject;

final class ResetSubmitRunnable implements Runnable {
    private ResetView view;

    ResetSubmitRunnable(ResetView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String password = view.passwordEdit.getText().toString();
        String confirmPassword = view.confirmEdit.getText().toString();

        // Validation stops at the first failing step in this order: empty fields, differing
        // fields, a space in either field, then validatePassword.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(view.context, getStringResource(view.context, R.string.variy_dialog_pw_empty_tip), Toast.LENGTH_LONG).show();
            return;
        }

        if (!password.equals(confirmPassword)) {
            Toast.makeText(view.context, getStringResource(view.context, R.string.variy_dialog_pw_equal_tip), Toast.LENGTH_LONG).show();
            return;
        }

        // For example "pass word" typed identically in both fields passes the first two checks and
        // stops here.
        if (password.contains(" ") || confirmPassword.contains(" ")) {
            Toast.makeText(view.context, getStringResource(view.context, R.string.email_no_blank), Toast.LENGTH_LONG).show();
            return;
        }

        if (!validatePassword(view.context, password)) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("name", view.accountInfo.userName);
            obj.put("password", password);
            obj.put("client_id", MelsavioSdk.getInstance().appId);
            // client_id and client_secret come from the MelsavioSdk singleton, and the secret goes
            // through encryptAesBase64 before being sent.
            obj.put("client_secret", AccountHelper.encryptAesBase64(MelsavioSdk.getInstance().appSecret.getBytes(), MelsavioSdk.getInstance().appSecret));
        } catch (Exception ignored) {
        }
        RequestParams params = new RequestParams();
        params.url = "/v1/user/password";
        params.accessToken = view.accountInfo.accessToken;
        params.dismissDialog = false;
        UpdateQuery updateQuery = new UpdateQuery();
        // The request uses the account's access token and the same endpoint as the button path.
        params.body = updateQuery.toJsonString(view.context, obj.toString()).getBytes();
        // The reply is handled by a new TokenResponseHandler bound to the same ResetView.
        new RequestTask(view.context, params, new TokenResponseHandler(view));
    }
}
