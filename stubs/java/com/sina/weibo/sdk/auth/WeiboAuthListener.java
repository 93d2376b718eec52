// Stand-in for com.sina.weibo.sdk.auth.WeiboAuthListener of the Sina Weibo SDK (no artifact can be had): hears the outcome of a sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
