/*
 * Runnable that asks AppHelper.fetchConfigs to download one config file per fullscreen key
 * currently held by VideoScriptLoader. Each file is named with toVfName, the same way
 * ConfigHelper.initConfig names its builder keys. It does nothing when the key list is null or
 * empty.
 */
package org.chromium.chrome.shell.config;

import com.melsavio.config.ConfigApplier;

import org.chromium.chrome.shell.ui.video.VideoScriptLoader;

import java.util.ArrayList;
import java.util.List;

public final class ConfigUploadTask implements Runnable {
    private ConfigApplier configHolder;

    public ConfigUploadTask(ConfigApplier holder) {
        this.configHolder = holder;
    }

    @Override
    public final void run() {
        List<String> keys = VideoScriptLoader.getInstance().fullscreenKeys;
        if (keys != null && !keys.isEmpty()) {
            List<String> files = new ArrayList<>();
            for (String key : keys) {
                files.add(VideoScriptLoader.toVfName(key));
            }
            // The context comes from the ConfigHelper stored as the applier's host.
            android.support.design.AppHelper.fetchConfigs(ConfigHelper.getAppContext(configHolder.host), files);
        }
    }
}
