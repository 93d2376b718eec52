/*
 * Waits for a device id after Wi-Fi state changes. If an id is present, it cancels pending what=1
 * messages and unregisters itself. Otherwise it posts a what=1 message to ConfigHandler 500 ms
 * later, which checks again and unregisters this receiver once an id exists.
 */
package com.melsavio.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

final class WifiStateReceiver extends BroadcastReceiver {

    private ConfigManager manager;

    WifiStateReceiver(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!TextUtils.isEmpty(android.support.design.AppHelper.getDeviceId(context, false))) {
            manager.handler.removeMessages(1);
            manager.context.unregisterReceiver(this);
        } else {
            manager.handler.sendMessageDelayed(Message.obtain(manager.handler, 1, this), 500L);
        }
    }
}
