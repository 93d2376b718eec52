/*
 * Background job that fetches the pending config keys and passes each returned file's key and path
 * to every applier registered for that key.
 */
package com.melsavio.config;

import java.util.ArrayList;

final class UpdateCheckTask implements Runnable {

    private ConfigManager manager;

    UpdateCheckTask(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override
    public final void run() {
        CachedConfigFile[] files = android.support.design.AppHelper.fetchConfigs(manager.context,
                ConfigManager.pendingPackages);
        // A null result skips the timestamp, so the next trigger retries instead of waiting eight
        // hours.
        if (files != null) {
            manager.writeLastUpdateTime(System.currentTimeMillis());
            for (CachedConfigFile file : files) {
                String key = file.key;
                ArrayList list = (ArrayList) manager.listeners.get(key);
                if (list != null) {
                    for (ConfigApplier configApplier : (ArrayList<ConfigApplier>) list) {
                        int i = file.version;
                        configApplier.apply(key, file.path);
                    }
                }
            }
        }
        // Clearing the flag lets checkForUpdate post a new task.
        manager.checking.set(false);
    }
}
