package com.melsavio.appupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The broadcast receiver to catch download complete details.
 */
final class DownloadCompleteReceiver extends BroadcastReceiver {

    private UpdateManager manager;

    DownloadCompleteReceiver(UpdateManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Called when the DownloadManager has finished downloading a file. If the currently running job
     * is caused by this download, resume the job, otherwise ignore this intent.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (manager.downloadId == reference) {
            Log.e(UpdateManager.TAG, "Download finished!");
            manager.queueDownloadFinished();
            // Unregister download complete receiver
            manager.unregisterDownloadReceiver();
        }
    }
}
