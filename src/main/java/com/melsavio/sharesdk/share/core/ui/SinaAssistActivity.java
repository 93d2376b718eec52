/*
 * Hosts one Weibo share. onCreate reads the content, app key and config from the intent and gives
 * them to a new SinaShareCore, with this activity as its callback. Every callback path and the SDK
 * response end in finishWith, which closes the activity with an outcome code.
 */
package com.melsavio.sharesdk.share.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareCallback;
import com.melsavio.sharesdk.share.core.ShareContext;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.exception.ShareError;
import com.melsavio.sharesdk.share.core.sina.SinaShareCore;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

import java.util.Map;

/**
 * Runs one Weibo share, started for result (10233) by SinaAssistLauncher, and finishes with the
 * outcome in "sina_share_result_code": 200 success, 201 cancel, 202 failure.
 */
public class SinaAssistActivity extends Activity implements ShareCallback, IWeiboHandler.Response {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ShareContent content = (ShareContent) intent.getSerializableExtra("sina_share_param");
        // Missing content ends the activity at once as a failure.
        if (content == null) {
            finishWith(202);
            return;
        }
        SinaShareCore core = new SinaShareCore(this, new ShareContext(this),
                intent.getStringExtra("sina_share_appkey"),
                (Map<String, String>) intent.getSerializableExtra("sina_share_config"));
        core.callback = this;
        // Runs only on first creation: a re-created activity builds the core again but does not
        // send a second time.
        if (savedInstanceState == null) {
            core.share(content);
        }
    }

    /** The Weibo SDK's answer to the share request. */
    @Override
    public void onResponse(BaseResponse response) {
        // ERR_OK maps to 200, ERR_CANCEL to 201, and any other code to 202 with the SDK's error
        // message.
        switch (response.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                onSuccess(Platform.SINA, 200);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                onCancel(Platform.SINA);
                break;
            default:
                onError(Platform.SINA, 202, new ShareError(response.errMsg));
        }
    }

    /**
     * Nothing happens at start; the activity reports only the end.
     */
    @Override
    public void onShareStart(Platform platform) {
    }

    @Override
    public void onSuccess(Platform platform, int code) {
        // The code passed in is ignored, so success is always 200.
        finishWith(200);
    }

    @Override
    public void onFailure(Platform platform, int code, Throwable cause) {
        // Failure and error both report 202.
        finishWith(202);
    }

    @Override
    public void onError(Platform platform, int code, Throwable cause) {
        finishWith(202);
    }

    @Override
    public void onCancel(Platform platform) {
        finishWith(201);
    }

    private void finishWith(int resultCode) {
        // The activity result is RESULT_OK on every path, so the caller has to read the extra to
        // tell success, cancel and failure apart.
        setResult(RESULT_OK, new Intent().putExtra("sina_share_result_code", resultCode));
        finish();
    }
}
