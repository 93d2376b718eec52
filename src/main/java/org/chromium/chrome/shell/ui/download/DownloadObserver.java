package org.chromium.chrome.shell.ui.download;

import org.chromium.content.browser.DownloadInfo;

/**
 * Interface to be implemented for notification about download events.
 */
public interface DownloadObserver {

    void onStarted(DownloadInfo info);

    void onUpdated(DownloadInfo info);

    void onCompleted(DownloadInfo info);
}
