/*
 * Applies a freshly fetched config file by key. It refreshes PromoteInfoManager, reloads
 * VideoScriptLoader and schedules a ConfigUploadTask, or sets the ad-filter level and CSS/JS
 * filter preferences. Keys it does not recognize are ignored.
 */
package com.melsavio.config;

import android.text.TextUtils;

import java.io.File;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import com.melsavio.api.BackgroundThread;
import org.chromium.chrome.shell.config.ConfigHelper;
import org.chromium.chrome.shell.config.ConfigUploadTask;
import org.chromium.chrome.shell.ui.PromoteInfoManager;
import org.chromium.chrome.shell.ui.video.VideoScriptLoader;

public class ConfigApplier {

    /**
     * Supplies the application context through ConfigHelper.getAppContext.
     */
    public final ConfigHelper host;

    public ConfigApplier(ConfigHelper host) {
        this.host = host;
    }

    public void apply(String key, String path) {
        if (TextUtils.equals(key, "promote_info")) {
            PromoteInfoManager.refresh(ConfigHelper.getAppContext(host), path);
        } else if (TextUtils.equals(key, "fullscreen_list")) {
            VideoScriptLoader.getInstance().reload();
            // The upload task runs on the shared background thread rather than the caller's.
            BackgroundThread.getHandler().post(new ConfigUploadTask(this));
        } else if (TextUtils.equals(key, "adblockswitch")) {
            // When the adblock_switch setting (default true) is off, the file is not read and the
            // level is forced to 0.
            boolean adEnabled = android.support.design.widget.AppUtils.getBoolean(
                    ConfigHelper.getAppContext(host), "adblock_switch", true);
            if (adEnabled) {
                String s = android.support.design.AppHelper.readText(new File(path));
                if (!TextUtils.isEmpty(s)) {
                    // The file holds the level as integer text: "2" sets adfilter.adfilter_level
                    // to 2. An empty file leaves the level unchanged.
                    Integer level = Integer.parseInt(s);
                    PrefServiceBridge.getInstance().setInteger("adfilter.adfilter_level",
                            level);
                }
            } else {
                PrefServiceBridge.getInstance().setInteger("adfilter.adfilter_level", 0);
            }
        } else if (TextUtils.equals(key, "adblockcssjs")) {
            boolean adEnabled = android.support.design.widget.AppUtils.getBoolean(
                    ConfigHelper.getAppContext(host), "adblock_switch", true);
            if (adEnabled) {
                File f = new File(path);
                // Read and parse failures are caught and printed, leaving adfilter.cssjs_enabled
                // unchanged.
                try {
                    String s = android.support.design.AppHelper.readText(f);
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
