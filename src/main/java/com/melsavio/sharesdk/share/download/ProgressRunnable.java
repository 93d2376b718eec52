/*
 * Calls onCompressStart on the main thread; DownloadThread posts it only when a callback is set,
 * so the callback is never null here.
 */
package com.melsavio.sharesdk.share.download;

final class ProgressRunnable implements Runnable {
    private DownloadThread owner;

    ProgressRunnable(DownloadThread ownerIn) {
        this.owner = ownerIn;
    }

    @Override
    public final void run() {
        this.owner.callback.onCompressStart();
    }
}
