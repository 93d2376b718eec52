/*
 * Broadcast receiver that reloads the download page's list on every broadcast it gets, whatever
 * the intent carries.
 */
package org.chromium.chrome.shell.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReloadReceiver extends BroadcastReceiver {

    private DownloadNativePage downloadPage;

    ReloadReceiver(DownloadNativePage activity) {
        downloadPage = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.downloadPage.reload();
    }
}
