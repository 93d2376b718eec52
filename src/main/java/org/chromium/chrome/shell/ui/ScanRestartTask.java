/*
 * Runnable that resumes scanning on the activity's scanner view, passing the activity in.
 */
package org.chromium.chrome.shell.ui;

/**
 * 扫描器重启任务，用于重新开启扫描
 */
final class ScanRestartTask implements Runnable {

    private ScannerActivity activity;

    ScanRestartTask(ScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scannerView.resumeScanning(activity);
    }
}
