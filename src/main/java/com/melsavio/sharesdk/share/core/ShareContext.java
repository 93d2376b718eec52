package com.melsavio.sharesdk.share.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsavio.sharesdk.share.core.content.CompressedImageStore;
import com.melsavio.sharesdk.share.core.ui.ProgressIndicator;
import com.melsavio.sharesdk.share.download.CompressCallback;

import java.io.File;

/**
 * What one share needs besides its channel: the UI thread and a cache folder for the image file
 * that the SDKs are handed.
 */
public final class ShareContext {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File imageDir;

    public ShareContext(Context context) {
        imageDir = new File(context.getCacheDir(), "share");
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /**
     * Writes the image to a file if it has none yet, then runs onDone through CompressCallback.
     * With no image onDone runs at once; if the file can't be written the share stops there.
     */
    public void prepareImage(Activity activity, CompressedImageStore image, Runnable onDone) {
        if (image == null || image.hasLocalFile()) {
            onDone.run();
            return;
        }
        CompressCallback callback = new CompressCallback(new ProgressIndicator(activity), image, onDone);
        String path = image.compressTo(activity, imageDir);
        if (path != null) {
            callback.onCompressed(path);
        } else {
            callback.onCompressFailed();
        }
    }
}
