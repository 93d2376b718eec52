/*
 * When run, executes the toolbar's pendingTask only if one is set and it still reports isPending,
 * so a cleared or finished task is skipped.
 */
package org.chromium.chrome.shell.ui.toolbar;

final class PendingTaskRunnable implements Runnable {
    private Toolbar toolbar;

    PendingTaskRunnable(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        if (toolbar.pendingTask != null && toolbar.pendingTask.isPending()) {
            toolbar.pendingTask.execute();
        }
    }
}
