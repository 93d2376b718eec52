/*
 * Prepares the owner for sending, then passes a ready Weibo request, auth info and access token to
 * the shared SinaShareCore.shareApi. The owner's authListener is handed in to receive the
 * authorization outcome.
 */
package com.melsavio.sharesdk.share.core.sina;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * 发送请求
 */
final class SendRequestTask implements Runnable {
    private SinaShareCore owner;
    private SendMultiMessageToWeiboRequest request;
    private AuthInfo authInfo;
    private String accessToken;

    SendRequestTask(SinaShareCore owner, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String accessToken) {
        this.owner = owner;
        this.request = request;
        this.authInfo = authInfo;
        this.accessToken = accessToken;
    }

    @Override
    public final void run() {
        SinaShareCore.prepareSend(owner);
        // When sendRequest returns false, the callback gets an error with code 0 and no cause;
        // when it returns true, nothing is reported here.
        if (!SinaShareCore.shareApi.sendRequest((Activity) this.owner.getContext(), this.request, this.authInfo, this.accessToken, this.owner.authListener) && this.owner.callback != null) {
            this.owner.callback.onError(this.owner.getPlatform(), 0, null);
        }
    }
}
