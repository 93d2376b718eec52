/*
 * Holds the configuration taken from a MelsavioSdkBuilder and exposes the most recently built
 * instance. getInstance throws IllegalStateException until build has been called at least once.
 */
package com.melsavio.api;

import android.content.Context;

import java.util.Map;

public final class MelsavioSdk {

    /**
     * Set only by MelsavioSdkBuilder.build(), and every build replaces it. volatile makes the
     * newest instance visible to other threads.
     */
    static volatile MelsavioSdk instance;

    public final Context context;
    public final String appId;
    public final String appSecret;
    public final String channel;
    final Map extra;

    MelsavioSdk(MelsavioSdkBuilder builder) {
        appId       = builder.appId;
        appSecret   = builder.appSecret;
        channel     = builder.channel;
        context     = builder.context;
        // This is the same map object the builder created, so entries added to it through the
        // builder show up here.
        extra       = builder.extra;
    }

    public static MelsavioSdkBuilder builder(Context context) {
        return new MelsavioSdkBuilder(context);
    }

    public static MelsavioSdk getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MelsavioSdk is not initialized.");
        }
        return instance;
    }
}
