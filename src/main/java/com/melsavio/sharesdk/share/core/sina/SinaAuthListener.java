/*
 * Weibo SDK auth listener for a SinaShareCore. It reports SDK exceptions and cancellation to the
 * owner's callback. On a completed authorization it stores the token and resends any message held
 * in SinaShareCore.pendingMessage; errors go out with code -239.
 */
package com.melsavio.sharesdk.share.core.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.exception.ShareError;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class SinaAuthListener implements WeiboAuthListener {
    private SinaShareCore owner;

    SinaAuthListener(SinaShareCore owner) {
        this.owner = owner;
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        if (this.owner.callback != null) {
            this.owner.callback.onError(Platform.SINA, -239, e);
        }
    }

    @Override
    public final void onComplete(Bundle values) {
       Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        // A token parsed from the result bundle that is not session-valid is reported as an error
        // and is not stored.
        if (accessToken.isSessionValid()) {
            Context ctx = this.owner.getContext();
            // 保存 Token 到 SharedPreferences
            if(ctx != null && accessToken != null) {
                SharedPreferences pref = ctx.getSharedPreferences(
                        "com_weibo_sdk_android", Context.MODE_APPEND);
                // The token is saved before the resend below, and commit writes synchronously, so
                // the stored values are in place when the pending message is sent.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("uid",           accessToken.getUid());
                editor.putString("access_token",  accessToken.getToken());
                editor.putString("refresh_token", accessToken.getRefreshToken());
                editor.putLong("expires_in", accessToken.getExpiresTime());
                editor.commit();
            }
            // If authorization completes with no pending message, the token is only stored and
            // nothing is reported to the callback.
            if (SinaShareCore.pendingMessage != null) {
                this.owner.sendMessage(SinaShareCore.pendingMessage);
            }
        } else if (this.owner.callback != null) {
            this.owner.callback.onError(Platform.SINA, -239, new ShareError("无效的token"));
        }
    }

    @Override
    public final void onCancel() {
        if (this.owner.callback != null) {
            this.owner.callback.onCancel(Platform.SINA);
        }
    }
}
