/*
 * Broadcast receiver that asks ConfigManager to check for config updates whenever a network
 * connection is present. The eight-hour throttle in checkForUpdate decides whether a fetch
 * actually runs.
 */
package com.melsavio.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkChangeReceiver extends BroadcastReceiver {
    private ConfigManager manager;

    private NetworkChangeReceiver(ConfigManager configManager) {
        this.manager = configManager;
    }

    NetworkChangeReceiver(ConfigManager configManager, byte b) {
        this(configManager);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (android.support.design.widget.AppUtils.isNetworkConnected(manager.context)) {
            manager.checkForUpdate();
        }
    }
}
