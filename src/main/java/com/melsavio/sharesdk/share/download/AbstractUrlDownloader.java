/*
 * Resolves an image URL to a file in a cache directory and reports the outcome through
 * CompressCallback. An empty URL, a missing context or cache directory, or a directory that can't
 * be created ends in onCompressFailed. A file that is already cached is reported through
 * onCompressed at once, on the calling thread. Otherwise the subclass's downloadTo fetches the
 * file to the cache path and reports the result itself.
 */
package com.melsavio.sharesdk.share.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public abstract class AbstractUrlDownloader implements Downloader {
    @Override
    public final void loadImage(Context context,
                                String url,
                                String cacheDir,
                                CompressCallback compressCallback) {
        String cachePath = null;
        if (TextUtils.isEmpty(url)) {
            if (compressCallback != null) {
                compressCallback.onCompressFailed();
                return;
            }
            return;
        }
        // The cached copy is named after the URL's hash code
        if (!(context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(cacheDir))) {
            File file = new File(cacheDir);
            File cachedFile = new File(file, String.valueOf(url.hashCode()));
            // The cache path is kept when the directory exists or can be created; the file itself
            // need not exist yet.
            if (cachedFile.exists() || file.exists() || file.mkdirs()) {
                cachePath = cachedFile.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(cachePath)) {
            if (compressCallback != null) {
                compressCallback.onCompressFailed();
            }
            return;
        }
        File file = new File(cachePath);
        // Any existing file counts as a cache hit; its age and content are not checked.
        if (file.exists()) {
            if (compressCallback != null) {
                compressCallback.onCompressed(file.getAbsolutePath());
            }
        } else {
            downloadTo(url, cachePath, compressCallback);
        }
    }

    /**
     * Implementations must save the URL's content at targetPath and call the callback themselves,
     * since loadImage does nothing after this call.
     */
    protected abstract void downloadTo(String url, String targetPath, CompressCallback compressCallback);
}
