/*
 * Defines how an image URL becomes a local file under a cache directory, with the outcome reported
 * through the given CompressCallback.
 */
package com.melsavio.sharesdk.share.download;

import android.content.Context;

public interface Downloader {
    void loadImage(Context context,
                   String url,
                   String cacheDir,
                   CompressCallback compressCallback);
}
