/*
 * Starts a share by loading the platform keys, building a ShareContext and the platform's handler,
 * reporting the start and letting the handler run. The handler and callback stay in static fields,
 * because some SDKs answer through the activity's onActivityResult, which the activity must
 * forward here.
 */
package com.melsavio.sharesdk.share.core;

import android.app.Activity;
import android.content.Intent;

import com.melsavio.sharesdk.share.core.basic.CopyShare;
import com.melsavio.sharesdk.share.core.basic.SmsShare;
import com.melsavio.sharesdk.share.core.basic.SystemShare;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.exception.ShareError;
import com.melsavio.sharesdk.share.core.platform.BaseShareHandler;
import com.melsavio.sharesdk.share.core.qq.QqShare;
import com.melsavio.sharesdk.share.core.qq.QzoneShare;
import com.melsavio.sharesdk.share.core.sina.SinaShareHandler;

/**
 * Entry of the share SDK: picks the platform's handler and keeps it, so that the result the
 * activity receives in onActivityResult can be handed back to it.
 */
public final class ShareSdk {
    /**
     * Assigned only after a handler was chosen, so a WeChat or Moments request leaves the previous
     * share's handler and callback in place.
     */
    private static BaseShareHandler currentHandler;
    private static ShareCallback currentCallback;

    private ShareSdk() {
    }

    public static void share(Activity activity, Platform platform, ShareContent content, ShareCallback callback) {
        // load returns at once when the map already holds keys, so calling it on every share reads
        // the resources only the first time.
        ShareConfig.load(activity);
        ShareContext central = new ShareContext(activity);
        BaseShareHandler handler;
        switch (platform) {
            case QQ:
                handler = new QqShare(activity, central);
                break;
            case QZONE:
                handler = new QzoneShare(activity, central);
                break;
            case SINA:
                handler = new SinaShareHandler(activity, central);
                break;
            case SMS:
                handler = new SmsShare(activity, central);
                break;
            case COPY:
                handler = new CopyShare(activity, central);
                break;
            case OTHERS:
                handler = new SystemShare(activity, central);
                break;
            default:
                // No channel handles WeChat or Moments.
                return;
        }
        currentHandler = handler;
        currentCallback = callback;
        // The callback may be null, so each report to it is guarded.
        if (callback != null) {
            callback.onShareStart(platform);
        }
        // A ShareError arrives after onShareStart, so the caller hears start and then a failure
        // with code 202; the error's silent flag is not read here.
        try {
            handler.share(content, callback);
        } catch (ShareError e) {
            if (callback != null) {
                callback.onFailure(platform, 202, e);
            }
        }
    }

    /** To be called from the onActivityResult of the activity that started the share. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // With no earlier share there is no handler, and the result is dropped.
        if (currentHandler != null) {
            currentHandler.onActivityResult(activity, requestCode, resultCode, data, currentCallback);
        }
    }
}
