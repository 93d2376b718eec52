/*
 * Sina Weibo share handler. share runs SinaShareCore's content validation and install check, then
 * gives the core a SinaAssistLauncher that opens the assist activity. The outcome comes back
 * through onActivityResult, which maps the returned result code onto the callback.
 */
package com.melsavio.sharesdk.share.core.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareConfig;
import com.melsavio.sharesdk.share.core.ShareCallback;
import com.melsavio.sharesdk.share.core.ShareContext;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.exception.ShareError;
import com.melsavio.sharesdk.share.core.platform.BaseShareHandler;

import java.util.HashMap;

/**
 * 新浪分享
 */

public final class SinaShareHandler extends BaseShareHandler {
    final HashMap<String, String> config = ShareConfig.getPlatformParams(Platform.SINA);
    final SinaShareCore core;

    public SinaShareHandler(Activity activity, ShareContext shareContext) {
        super(activity, shareContext);
        // config is already set here because field initializers run before the constructor body;
        // if there are no Sina params, the core gets a null app key.
        core = new SinaShareCore(activity, shareContext, config != null ? config.get("appKey") : null, config);
    }

    /**
     * 活动回调
     */
    @Override
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback callback) {
        super.onActivityResult(activity, requestCode, resultCode, data, callback);
        if(data != null && this.callback != null) {
            // 200 maps to success, 202 to error -238 and 201 to cancel. A missing extra (-1), any
            // other code, a null intent or a null callback reports nothing.
            switch (data.getIntExtra("sina_share_result_code", -1)) {
                case 200:
                    this.callback.onSuccess(Platform.SINA, 200);
                    return;
                case 202:
                    this.callback.onError(Platform.SINA, -238, new Exception());
                    return;
                case 201:
                    this.callback.onCancel(Platform.SINA);
            }
        }

    }

    @Override
    public final void share(ShareContent shareContent, ShareCallback shareCallback) throws ShareError {
        super.share(shareContent, shareCallback);
        Context ctx = getContext();
        // Validation and the install check run before the launcher is built, so an exception from
        // either means the assist activity is never opened.
        this.core.validateContent(shareContent);
        this.core.checkInstalled(shareContent);
        SinaAssistLauncher sinaShareLauncher = new SinaAssistLauncher(this, ctx, shareContent);
        this.core.shareWithLauncher(shareContent, sinaShareLauncher);
    }

    @Override
    public final Platform getPlatform() {
        return Platform.SINA;
    }

    @Override
    protected final boolean requiresAuth() {
        return true;
    }
}
