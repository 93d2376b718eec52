/*
 * Runs UpdateManager's update check with false for the startup callback's activity; posted 5
 * seconds after startup succeeds.
 */
package org.chromium.chrome.shell.ui;

import com.melsavio.appupdate.UpdateManager;

final class UpdateCheckRunnable implements Runnable {

    UpdateCheckRunnable(StartupCallback startupCallback) {
        this.startupCallback = startupCallback;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(startupCallback.activity).checkForUpdate(false);
    }

    private StartupCallback startupCallback;
}
