/*
 * Downloads a URL on its own thread into a ".temp" file beside the target, then moves that file to
 * the target path. Results return through the main looper: ProgressRunnable is posted before the
 * download and FinishRunnable after it. FinishRunnable reads targetPath, which this thread sets to
 * null on failure. The targetPath and callback fields are package-visible so that both runnables
 * can read them.
 */
package com.melsavio.sharesdk.share.download;

import android.os.Handler;
import android.os.Looper;
import android.support.design.AppHelper;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {
    CompressCallback callback;
    private Handler mainHandler;
    String targetPath;
    String url;

    public DownloadThread(String url, String targetPath, CompressCallback compressCallback) {
        // A handler bound to the main looper makes the posted runnables run on the UI thread,
        // whichever thread built this object.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.url = url;
        this.targetPath = targetPath;
        this.callback = compressCallback;
    }

    @Override
    public final void run() {
        InputStream inputStream = null;
        super.run();
        Integer[] notifyStart = new Integer[]{0};
        // The array always holds 0, so the start notice is posted exactly when a callback is set.
        if (notifyStart != null && notifyStart.length > 0 && notifyStart[0].intValue() == 0 && this.callback != null) {
            this.mainHandler.post(new ProgressRunnable(this));
        }
        // Download into a temporary file first, then move it to the target path
        File file = new File(this.targetPath + ".temp");
        File parentFile = file.getParentFile();
        // The temp file's parent must already be a directory; otherwise no request is made and
        // only FinishRunnable is posted.
        if (parentFile.isDirectory() && (parentFile.exists() || parentFile.mkdirs())) {
            HttpURLConnection httpURLConnection;
            try {
                // A URL that can't be parsed or opened ends the thread after FinishRunnable is
                // posted.
                httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
            } catch (Exception e) {
                this.mainHandler.post(new FinishRunnable(this));
                return;
            }
            try {
                // Connecting waits up to 10 s and each read up to 20 s; a timeout raises an
                // IOException that the outer catch turns into a null targetPath.
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(20000);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Referer", this.url);
                // The request sends the URL itself as Referer, presents a desktop browser
                // User-Agent and follows redirects.
                httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.71 Safari/537.36");
                httpURLConnection.setInstanceFollowRedirects(true);
                httpURLConnection.connect();
                BufferedOutputStream bufferedOutputStream = null;
                // Only status 200 counts as success; any other code marks failure without reading
                // the body.
                if (httpURLConnection.getResponseCode() == 200) {
                    try {
                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                        inputStream = httpURLConnection.getInputStream();
                        AppHelper.copyAndFlush(inputStream, bufferedOutputStream);
                    } catch (IOException e) {
                        // A failed copy marks the download as failed, and the finally block closes
                        // both streams on either path.
                        this.targetPath = null;
                    } finally {
                        AppHelper.closeQuietly(bufferedOutputStream);
                        AppHelper.closeQuietly((Closeable) inputStream);
                    }
                } else {
                    // A null target path marks the download as failed
                    this.targetPath = null;
                    AppHelper.closeQuietly(bufferedOutputStream);
                    AppHelper.closeQuietly((Closeable) inputStream);
                }
                if (this.targetPath != null) {
                    File targetFile = new File(this.targetPath);
                    // renameTo can fail, for example across file systems; the temp file is then
                    // copied to the target and deleted.
                    if (!file.renameTo(targetFile)) {
                        AppHelper.copyFile(file, targetFile);
                        file.delete();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.targetPath = null;
            } finally {
                // Runs on success and on failure, so the connection is always released before
                // FinishRunnable is posted.
                httpURLConnection.disconnect();
            }
            this.mainHandler.post(new FinishRunnable(this));
        } else {
            this.mainHandler.post(new FinishRunnable(this));
        }
    }
}
