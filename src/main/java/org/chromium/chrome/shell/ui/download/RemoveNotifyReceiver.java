/*
 * On an "action_remove_notify" broadcast, adds the "extra_download_id" value to the handler's
 * cancelledIds, so later events for that download skip its notification.
 */
package org.chromium.chrome.shell.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class RemoveNotifyReceiver extends BroadcastReceiver {
    private DownloadNotificationHandler handler;

    RemoveNotifyReceiver(DownloadNotificationHandler manager) {
        this.handler = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "action_remove_notify")) {
            int download_id = intent.getIntExtra("extra_download_id", -1);
            // A missing extra yields the default -1, which this check drops; id 0 is still
            // accepted.
            if (download_id >= 0) {
                this.handler.cancelledIds.add(download_id);
            }
        }
    }
}
