/*
 * Runnable that shows the tab manager's gallery, passing true for both showGallery flags.
 */
package org.chromium.chrome.shell.ui;

final class TabManagerRunnable implements Runnable {
    private TabManager tabManager;

    TabManagerRunnable(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public final void run() {
        tabManager.showGallery(true, true);
    }
}
