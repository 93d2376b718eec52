/*
 * Fulfils downloadTo by starting a new DownloadThread on each call, so every cache miss gets its
 * own thread and the call returns at once.
 */
package com.melsavio.sharesdk.share.download;

public final class HttpUrlDownloader extends AbstractUrlDownloader {

    @Override
    protected final void downloadTo(String url, String targetPath, CompressCallback callback) {
        new DownloadThread(url, targetPath, callback).start();
    }
}
