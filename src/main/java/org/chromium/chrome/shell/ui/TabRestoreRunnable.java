/*
 * When run, closes its tab through the tab's own manager.
 */
package org.chromium.chrome.shell.ui;

final class TabRestoreRunnable implements Runnable {

    TabRestoreRunnable(ShellTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        this.tab.tabManager.closeTab(this.tab);
    }

    private ShellTab tab;
}
