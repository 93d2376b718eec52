/*
 * Snackbar open action for a finished download: opens the file at the download's path with
 * CommonUtils.openFile, then cancels that download's notification, both through the handler's
 * context.
 */
package org.chromium.chrome.shell.ui.download;

import android.support.design.AppHelper;
import android.view.View;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.content.browser.DownloadInfo;

final class OpenDownloadListener implements View.OnClickListener {
    private DownloadNotificationHandler handler;
    private DownloadInfo info;

    OpenDownloadListener(DownloadNotificationHandler handler, DownloadInfo info){
        this.handler = handler;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        String filePath = info.getFilePath();
        CommonUtils.openFile(handler.context, filePath);
        AppHelper.cancelDownloadNotification(handler.context, info.getDownloadId());
    }
}
