/*
 * Forgets the adapter's pending retry entry, ending the window in which cancelPendingRetry can
 * match it.
 */
package org.chromium.chrome.shell.ui.download;

final class ClearRetryRunnable implements Runnable {

    private DownloadAdapter adapter;

    ClearRetryRunnable(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        adapter.pendingRetryInfo = null;
    }
}
