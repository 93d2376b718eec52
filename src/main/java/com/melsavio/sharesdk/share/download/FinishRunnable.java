/*
 * Runs on the main thread after a download ends and reports through the owner's callback. An empty
 * or null targetPath gives onCompressFailed, any other gives onCompressed with that path, and
 * nothing happens when the callback is null.
 */
package com.melsavio.sharesdk.share.download;

import android.text.TextUtils;

final class FinishRunnable implements Runnable {
    private DownloadThread owner;

    FinishRunnable(DownloadThread ownerIn) {
        this.owner = ownerIn;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.owner.targetPath)) {
            if (this.owner.callback != null) {
                this.owner.callback.onCompressFailed();
            }
        } else if (this.owner.callback != null) {
            this.owner.callback.onCompressed(this.owner.targetPath);
        }
    }
}
