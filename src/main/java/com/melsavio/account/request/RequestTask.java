/*
 * Runs one HTTP request off the main thread and reports the outcome to a ResponseCallback.
 * Creating the task starts it right away, but only when the network is connected. onPreExecute
 * shows a shared loading dialog unless the request is silent, and doInBackground builds the
 * headers and calls AppHelper.request. onPostExecute then sorts the reply into failure (null,
 * unparsable, or carrying an "error" key) or success, and shows error toasts unless the request is
 * silent.
 */
package com.melsavio.account.request;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.melsavio.api.MelsavioSdk;
import com.melsavio.api.ResultData;
import com.melsavio.browser_phone.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络异步请求
 */
public final class RequestTask extends AsyncTask<String, String, String> {

    private RequestParams request;
    private ResponseCallback callback;
    private Context context;

    public RequestTask(Context ctx, RequestParams r, ResponseCallback cb) {
        // Without a connection only a toast appears. The task never executes and the callback is
        // never called, so callers get no onFailure.
        if (!android.support.design.widget.AppUtils.isNetworkConnected(ctx)) {
            Toast.makeText(ctx, ctx.getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
        } else {
            context = ctx;
            request = r;
            callback = cb;
            execute();
        }
    }

    @Override
    protected void onCancelled() {
        android.support.design.AppHelper.dismissLoading();
    }

    @Override
    protected void onPreExecute() {
        if (!request.silent) {
            // 共享的加载对话框，每个页面创建一次
            if (android.support.design.AppHelper.loadingDialog == null || android.support.design.AppHelper.loadingDialog.getOwnerActivity() != context) {
                // The dialog is static. It is built again when the request comes from another
                // activity, since a dialog of a finished activity can't be shown.
                android.support.design.AppHelper.loadingDialog = new Dialog(context, R.style.loading_dialog_style);
                android.support.design.AppHelper.loadingDialog.setContentView(R.layout.load_dialog);
                android.support.design.AppHelper.loadingDialog.setCanceledOnTouchOutside(false);
                android.support.design.AppHelper.loadingDialog.setCancelable(false);
                android.support.design.AppHelper.loadingDialog.show();
            } else if (!android.support.design.AppHelper.loadingDialog.isShowing()) {
                android.support.design.AppHelper.loadingDialog.show();
            }
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // The cbc header and the device language go on every request; Authorization is added only
        // when an access token is set.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Client-Secret-Encrypt", "cbc");
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        if (!TextUtils.isEmpty(request.accessToken)) {
            headers.put("Authorization", "Bearer " + request.accessToken);
        }

        com.melsavio.api.RequestParams requestParams = new com.melsavio.api.RequestParams();
        requestParams.url = request.url;
        requestParams.body = request.body;
        // The SDK's appId, appSecret and channel are carried in the method, contentType and tag
        // fields, and the encrypted flag is carried in retryEnabled.
        requestParams.method = MelsavioSdk.getInstance().appId;
        requestParams.contentType = MelsavioSdk.getInstance().appSecret;
        requestParams.tag = MelsavioSdk.getInstance().channel;
        requestParams.headers = headers;
        requestParams.retryEnabled = request.encrypted;

        ResultData resultData = android.support.design.AppHelper.request(requestParams);
        if (resultData == null) {
            return null;
        } else {
            // The reply bytes are decoded with the platform default charset.
            return new String(resultData.data);
        }
    }

    @Override
    protected void onProgressUpdate(String... c) {

    }

    @Override
    protected void onPostExecute(String result) {
        // The failure paths below dismiss the dialog regardless, so dismissDialog=false keeps it
        // open only after a successful reply.
        if (request.dismissDialog) {
            android.support.design.AppHelper.dismissLoading();
        }
        if (result == null) {
            android.support.design.AppHelper.dismissLoading();
            if (callback != null) {
                callback.onFailure("");
            }
            if (!request.silent) {
                Toast.makeText(context, context.getResources().getString(R.string.post_info_error), Toast.LENGTH_LONG).show();
            }
            return;
        }

        try {
            // A reply that is not a JSON object throws here and takes the catch path, failing with
            // an empty code.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("error")) {
                android.support.design.AppHelper.dismissLoading();
                // getString throws when error_code is missing, which also ends in the catch path
                // with an empty code.
                String errorCode = jsonObject.getString("error_code");
                // 类型17的请求遇到已注册错误时不提示
                boolean alreadyRegistered = errorCode != null && request.requestType == 17
                        && (errorCode.equals("user.email_registered") || errorCode.equals("user.mobile_registered"));
                if (!alreadyRegistered && !TextUtils.isEmpty(jsonObject.getString("error")) && !request.silent) {
                    Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                }
                // onFailure runs even when the toast is suppressed. For example, a type-17 request
                // with user.email_registered still reports that code.
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
                return;
            }
        } catch (Exception e) {
            android.support.design.AppHelper.dismissLoading();
            if (callback != null) {
                callback.onFailure("");
            }
            if (!request.silent) {
                Toast.makeText(context, context.getResources().getString(R.string.connect_request_error), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Exceptions thrown by the success callback are swallowed, so they neither crash the app
        // nor turn into onFailure.
        try {
            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (Exception e) {
        }
    }

}
