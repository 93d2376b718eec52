// Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK of the Sina Weibo SDK (no artifact can
// be had): it makes the share API. The real API opens the Weibo app or its web page; this one
// checks the request (an app key and redirect URL, and a post with text, an existing image file
// or a media card with a URL), opens nothing and answers on the main looper: without a token it
// signs in (WeiboAuthListener.onComplete with a token for a day), with one it posts and answers
// the activity, if that is an IWeiboHandler.Response, with ERR_OK.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;

import java.io.File;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context.getApplicationContext());
    }

    private static final class ShareApi implements IWeiboShareAPI {
        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        ShareApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request,
                AuthInfo authInfo, String token, final WeiboAuthListener authListener) {
            if (TextUtils.isEmpty(authInfo.getAppKey()) || TextUtils.isEmpty(authInfo.getRedirectUrl())
                    || !isValid(request.multiMessage)) {
                return false;
            }
            if (TextUtils.isEmpty(token)) {
                final Bundle values = new Bundle();
                values.putString("uid", "0");
                values.putString("access_token", "token-" + System.currentTimeMillis());
                values.putString("refresh_token", "");
                values.putString("expires_in", "86400");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        authListener.onComplete(values);
                    }
                });
            } else if (activity instanceof IWeiboHandler.Response) {
                final BaseResponse response = new BaseResponse();
                response.transaction = request.transaction;
                response.errCode = WBConstants.ErrorCode.ERR_OK;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((IWeiboHandler.Response) activity).onResponse(response);
                    }
                });
            }
            return true;
        }

        private static boolean isValid(WeiboMultiMessage message) {
            boolean text = message.textObject != null && !TextUtils.isEmpty(message.textObject.text);
            boolean image = message.imageObject != null && message.imageObject.imagePath != null
                    && new File(message.imageObject.imagePath).isFile();
            boolean media = message.mediaObject != null && !TextUtils.isEmpty(message.mediaObject.actionUrl);
            boolean broken = (message.imageObject != null && !image) || (message.mediaObject != null && !media);
            return (text || image || media) && !broken;
        }
    }
}
