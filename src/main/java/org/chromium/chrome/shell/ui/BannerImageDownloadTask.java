/*
 * Downloads the banner image off the main thread for PromoteInfoManager. It writes to a temp file
 * and renames it to the target only when downloadImage reports success, so a failed download never
 * takes the target name. When it finishes, it clears the static downloadTask slot, which lets
 * startDownload launch the next download.
 */
package org.chromium.chrome.shell.ui;

import android.os.AsyncTask;

import java.io.File;

final class BannerImageDownloadTask extends AsyncTask<Object, Object, Object> {
    private PromoteInfoManager owner;
    private String url;
    private File tempFile;
    private File targetFile;

    BannerImageDownloadTask(PromoteInfoManager owner, String url, File tempFile, File targetFile) {
        this.owner = owner;
        this.url = url;
        this.tempFile = tempFile;
        this.targetFile = targetFile;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean result = PromoteInfoManager.downloadImage(url, tempFile);
        if (result) {
            tempFile.renameTo(targetFile);
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // onPostExecute runs on the main thread; until it clears the slot, every startDownload
        // call is ignored.
        PromoteInfoManager.downloadTask = null;
    }
}
