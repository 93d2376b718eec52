package com.melsavio.config;

import android.text.TextUtils;

import java.io.File;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import com.melsavio.api.BackgroundThread;

/**
 * Sends a downloaded config file to the browser setting it controls, chosen by key. Unknown keys
 * are ignored.
 */
public class ConfigApplier {

    public final org.chromium.chrome.shell.b.a host;

    public ConfigApplier(org.chromium.chrome.shell.b.a host) {
        this.host = host;
    }

    public void apply(String key, String path) {
        if (TextUtils.equals(key, "promote_info")) {
            org.chromium.chrome.shell.ui.d_2.a(org.chromium.chrome.shell.b.a.a(host), path);
        } else if (TextUtils.equals(key, "fullscreen_list")) {
            org.chromium.chrome.shell.ui.g.a.a().b();
            BackgroundThread.getHandler().post(new org.chromium.chrome.shell.b.b(this));
        } else if (TextUtils.equals(key, "adblockswitch")) {
            // The ad-block switch defaults to on. When it is off, the level is forced to 0
            // whatever the file holds.
            boolean adEnabled = android.support.design.widget.c.b(
                    org.chromium.chrome.shell.b.a.a(host), "adblock_switch", true);
            if (adEnabled) {
                String s = android.support.design.a.d(new File(path));
                // The content is parsed as a decimal integer. An empty file leaves the setting
                // unchanged.
                if (!TextUtils.isEmpty(s)) {
                    Integer level = Integer.parseInt(s);
                    PrefServiceBridge.getInstance().setInteger("adfilter.adfilter_level",
                            level);
                }
            } else {
                PrefServiceBridge.getInstance().setInteger("adfilter.adfilter_level", 0);
            }
        } else if (TextUtils.equals(key, "adblockcssjs")) {
            // Same switch as above. A read or parse failure is logged and leaves cssjs_enabled
            // unchanged.
            boolean adEnabled = android.support.design.widget.c.b(
                    org.chromium.chrome.shell.b.a.a(host), "adblock_switch", true);
            if (adEnabled) {
                File f = new File(path);
                try {
                    String s = android.support.design.a.d(f);
                    if (!TextUtils.isEmpty(s)) {
                        Integer status = Integer.parseInt(s);
                        PrefServiceBridge.getInstance()
                                .setInteger("adfilter.cssjs_enabled", status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PrefServiceBridge.getInstance().setInteger("adfilter.cssjs_enabled", 0);
            }
        }
    }
}
