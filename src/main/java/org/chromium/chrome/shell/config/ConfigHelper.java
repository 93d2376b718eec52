/*
 * Sets up remote configuration for the app. initConfig builds the list of config keys to fetch:
 * two fixed keys, plus one per fullscreen key held by VideoScriptLoader, each converted with
 * toVfName. It then registers the config manager's receivers and attaches one shared ConfigApplier
 * to five keys. The applier is built with this helper, so code holding the applier can reach the
 * application context through getAppContext. readCacheFile returns the text of a key's cached
 * file, or null when no cached entry is found. Any exception during setup is printed and
 * swallowed, so the steps after the failure are skipped and the caller is not told.
 */
package org.chromium.chrome.shell.config;

import android.content.Context;

import com.melsavio.config.CachedConfigFile;
import com.melsavio.config.ConfigApplier;
import com.melsavio.config.ConfigManager;
import com.melsavio.config.KeyListBuilder;

import org.chromium.chrome.shell.ui.video.VideoScriptLoader;

import java.io.File;
import java.util.List;

public class ConfigHelper {

    /**
     * One applier instance serves every key registered in initConfig; it is constructed with this
     * helper.
     */
    private ConfigApplier listener = new ConfigApplier(this);
    private Context appContext;

    static {
        ConfigHelper.class.getSimpleName();
    }

    private ConfigHelper(Context context) {
        // Only the application context is kept, so the helper does not hold on to the activity or
        // other short-lived context it was given.
        this.appContext = context.getApplicationContext();
    }

    public static void initConfig(Context context) {
        ConfigHelper helper = new ConfigHelper(context);
        try {
            KeyListBuilder builder = ConfigManager.newBuilder();
            ConfigManager.setOverrideDirectory("ignore_config");

            builder.addKey("promote_info");
            // 全屏列表
            builder.addKey("fullscreen_list");

            List<String> keys = VideoScriptLoader.getInstance().fullscreenKeys;
            // When the fullscreen key list is null or empty, only the two fixed keys are added to
            // the builder.
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys) {
                    builder.addKey(VideoScriptLoader.toVfName(key));
                }
            }

            ConfigManager.getInstance().registerReceivers();

            ConfigManager.getInstance().addListener("promote_info", helper.listener);
            ConfigManager.getInstance().addListener("fullscreen_list", helper.listener);
            ConfigManager.getInstance().addListener("adblockswitch", helper.listener);
            ConfigManager.getInstance().addListener("adblockcssjs", helper.listener);
            ConfigManager.getInstance().addListener("uploadwarnings", helper.listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readCacheFile(String key) {
        String str = null;
        // The lookup passes false as its second argument; when it finds no cached file for the
        // key, cfg is null and the method returns null.
        CachedConfigFile cfg = CachedConfigFile.find(key, false);
        if (cfg != null) {
            str = android.support.design.AppHelper.readText(new File(cfg.path));
        }
        return str;
    }

    /**
     * Static accessor that takes the helper explicitly; ConfigUploadTask reaches the context this
     * way through its applier's host.
     */
    public static Context getAppContext(ConfigHelper paramConfigHelper) {
        return paramConfigHelper.appContext;
    }

}
