/*
 * Handles the delayed what=1 message posted by WifiStateReceiver, whose obj is that receiver. Once
 * a device id is available, it clears queued what=1 messages and unregisters the receiver; until
 * then it does nothing.
 */
package com.melsavio.config;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class ConfigHandler extends Handler {

    private ConfigManager manager;

    ConfigHandler(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override
    public final void handleMessage(Message message) {
        if (TextUtils.isEmpty(android.support.design.AppHelper.getDeviceId(manager.context, false))) {
            return;
        }
        removeMessages(1);
        if (message.obj != null) {
            manager.context.unregisterReceiver((BroadcastReceiver) message.obj);
        }
    }
}
