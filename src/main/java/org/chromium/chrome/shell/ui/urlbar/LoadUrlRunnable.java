/*
 * Defers loading a prepared set of URL parameters into the bar's current tab by handing them to
 * the tab manager when run.
 */
package org.chromium.chrome.shell.ui.urlbar;

import org.chromium.content_public.browser.LoadUrlParams;

final class LoadUrlRunnable implements Runnable {
    private UrlBar urlBar;
    private LoadUrlParams params;

    LoadUrlRunnable(UrlBar bar, LoadUrlParams params) {
        urlBar = bar;
        this.params = params;
    }

    @Override
    public final void run() {
        urlBar.tabManager.loadUrlInCurrentTab(params);
    }
}
