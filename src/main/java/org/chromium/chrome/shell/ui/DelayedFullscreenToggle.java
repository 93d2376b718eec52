/*
 * Runnable that, when run, applies a fullscreen change through
 * TabManagerTabObserver.applyFullscreen, using the tab and on/off state captured when it was
 * built. TabManagerTabObserver posts it with an 800 ms delay.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.chrome.browser.Tab;

final class DelayedFullscreenToggle implements Runnable {
    private TabManagerTabObserver owner;
    private Tab tab;
    private boolean fullscreen;

    DelayedFullscreenToggle(TabManagerTabObserver owner, Tab tab, boolean fullscreen) {
        this.owner = owner;
        this.tab = tab;
        this.fullscreen = fullscreen;
    }

    @Override
    public final void run() {
        owner.applyFullscreen(tab, fullscreen);
    }
}
