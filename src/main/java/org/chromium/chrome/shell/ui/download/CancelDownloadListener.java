/*
 * Snackbar cancel action for a started download. It cancels the download in DownloadController,
 * removes it, then sends a local "action_reload_download_list" broadcast through the handler's
 * context so the download list can reload.
 */
package org.chromium.chrome.shell.ui.download;

import android.content.Intent;
import android.view.View;

import org.chromium.content.browser.DownloadController;
import org.chromium.content.browser.DownloadInfo;

final class CancelDownloadListener implements View.OnClickListener {
    private DownloadNotificationHandler handler;
    private DownloadInfo info;

    CancelDownloadListener(DownloadNotificationHandler handler, DownloadInfo info){
        this.handler = handler;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        int id = info.getDownloadId();
        DownloadController.getInstance().CancelDownload(id);
        DownloadController.getInstance().RemoveDownload(id);
        android.support.v4.content.LocalBroadcastManager.getInstance(handler.context)
                .sendBroadcast(new Intent("action_reload_download_list"));
    }
}
