/*
 * Collects configuration fields and, on build, creates a MelsavioSdk that replaces the shared
 * instance returned by MelsavioSdk.getInstance.
 */
package com.melsavio.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MelsavioSdkBuilder {

    Context context;
    public String appId;
    public String appSecret;
    public String channel;
    Map extra;
    public MelsavioSdkBuilder(Context context) {
        // Use the application context
        this.context = context.getApplicationContext();
        // Starts empty; the built MelsavioSdk shares this map as its extra data.
        this.extra = new HashMap();
    }
    public MelsavioSdk build() {
        MelsavioSdk.instance = new MelsavioSdk(this);
        return MelsavioSdk.instance;
    }
}
