/*
 * Reports an image-load outcome to the share UI. Start and failure update the progress dialog when
 * one exists. Success stores the file in the image store, gives that store to the progress
 * indicator and runs onDone.
 */
package com.melsavio.sharesdk.share.download;

import com.melsavio.browser_phone.R;
import com.melsavio.sharesdk.share.core.content.CompressedImageStore;
import com.melsavio.sharesdk.share.core.ui.ProgressIndicator;

import java.io.File;

public class CompressCallback {
    public final ProgressIndicator progressIndicator;
    public final CompressedImageStore imageStore;
    public final Runnable onDone;

    public CompressCallback(ProgressIndicator progressIndicator, CompressedImageStore imageStore, Runnable onDone) {
        this.progressIndicator = progressIndicator;
        this.imageStore = imageStore;
        this.onDone = onDone;
    }

    public void onCompressStart() {
        if (progressIndicator.progressDialog != null) {
            progressIndicator.progressDialog.showMessage(R.string.cz_share_sdk_progress_compress_image);
        }
    }

    /**
     * Leaves the dialog alone; onDone runs last, after the indicator already holds the store with
     * the new file.
     */
    public void onCompressed(String path) {
        imageStore.setImageFile(new File(path));
        progressIndicator.setContent(imageStore);
        onDone.run();
    }

    public void onCompressFailed() {
        if (progressIndicator.progressDialog != null) {
            progressIndicator.progressDialog.showMessage(R.string.cz_share_sdk_compress_image_failed);
            // The failure message is set just before the dialog is dismissed.
            progressIndicator.progressDialog.dismiss();
        }
    }
}
