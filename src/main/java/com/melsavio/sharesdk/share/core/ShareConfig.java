package com.melsavio.sharesdk.share.core;

import android.content.Context;
import android.content.res.Resources;

import com.melsavio.browser_phone.R;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The platform keys, read once from the settings resources: QQ's "appId", and Weibo's "appKey",
 * "redirectUrl" and "scope".
 */
public final class ShareConfig {
    private static final Map<Platform, HashMap<String, String>> PLATFORMS =
            new EnumMap<Platform, HashMap<String, String>>(Platform.class);

    private ShareConfig() {
    }

    public static synchronized void load(Context context) {
        if (!PLATFORMS.isEmpty()) {
            return;
        }
        Resources res = context.getResources();
        HashMap<String, String> qq = new HashMap<String, String>();
        qq.put("appId", res.getString(R.string.share_qq_app_id));
        PLATFORMS.put(Platform.QQ, qq);
        HashMap<String, String> sina = new HashMap<String, String>();
        sina.put("appKey", res.getString(R.string.share_weibo_app_key));
        sina.put("redirectUrl", res.getString(R.string.share_weibo_redirect_url));
        sina.put("scope", res.getString(R.string.share_weibo_scope));
        PLATFORMS.put(Platform.SINA, sina);
    }

    public static synchronized Map<String, String> getPlatformInfo(Platform platform) {
        return PLATFORMS.get(platform);
    }

    /** The same keys, as a Serializable map that can travel in an Intent. */
    public static synchronized HashMap<String, String> getPlatformParams(Platform platform) {
        return PLATFORMS.get(platform);
    }
}
