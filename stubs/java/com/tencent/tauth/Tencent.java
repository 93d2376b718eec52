// Stand-in for com.tencent.tauth.Tencent, the entry of the Tencent QQ Connect SDK (no artifact
// can be had). The real SDK opens the QQ app and answers from the activity result; this one
// checks the share parameters, opens nothing and answers the listener on the main looper:
// onComplete({"ret":0}) when they are complete, onError(-6) when one is missing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** req_type 1 link: title and targetUrl; 2 music: also audio_url; 5 image: imageLocalUrl. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        String missing = type == 5 ? missing(params, "imageLocalUrl")
                : type == 2 ? missing(params, "title", "targetUrl", "audio_url")
                : missing(params, "title", "targetUrl");
        answer(missing, listener);
    }

    /** Qzone takes links only: title and targetUrl. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        String missing = params.getInt("req_type", 1) != 1 ? "req_type" : missing(params, "title", "targetUrl");
        answer(missing, listener);
    }

    /** The QQ app is never opened, so no reply of it arrives here; the listener has had its answer. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** As onActivityResultData: nothing to hand on. */
    public static void handleResultData(Intent data, IUiListener listener) {
    }

    private static String missing(Bundle params, String... keys) {
        for (String key : keys) {
            if (TextUtils.isEmpty(params.getString(key))) {
                return key;
            }
        }
        return null;
    }

    private void answer(final String missing, final IUiListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (missing == null) {
                    listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
                } else {
                    listener.onError(new UiError(-6, "missing " + missing, null));
                }
            }
        });
    }
}
