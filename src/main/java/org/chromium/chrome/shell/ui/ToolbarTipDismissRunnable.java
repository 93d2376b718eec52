/*
 * Closes the activity's floating panel when run; ToolbarTipRunnable posts it 2500 ms after showing
 * its guide.
 */
package org.chromium.chrome.shell.ui;

final class ToolbarTipDismissRunnable implements Runnable {

    ToolbarTipDismissRunnable(ToolbarTipRunnable runnable) {
        this.toolbarTipRunnable = runnable;
    }

    @Override
    public void run() {
        this.toolbarTipRunnable.activity.dismissFloatingPanel();
    }

    private ToolbarTipRunnable toolbarTipRunnable;
}
