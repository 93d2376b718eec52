/*
 * Snackbar retry action for a failed download: asks DownloadController to retry the same id, then
 * cancels that id's current notification through the handler's context.
 */
package org.chromium.chrome.shell.ui.download;

import android.support.design.AppHelper;
import android.view.View;

import org.chromium.content.browser.DownloadController;
import org.chromium.content.browser.DownloadInfo;

final class RetryDownloadListener implements View.OnClickListener {
    private DownloadNotificationHandler handler;
    private DownloadInfo info;

    RetryDownloadListener(DownloadNotificationHandler handler, DownloadInfo info){
        this.handler = handler;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        int id = info.getDownloadId();
        DownloadController.getInstance().RetryDownload(id);
        AppHelper.cancelDownloadNotification(handler.context, id);
    }
}
