/*
 * Loads a URL by passing the LoadUrlParams unchanged to the TabManager's URL bar.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.content_public.browser.LoadUrlParams;

public class UrlLoader {
    private final TabManager tabManager;

    UrlLoader(TabManager manager) {
        this.tabManager = manager;
    }

    public void loadUrl(LoadUrlParams params) {
        this.tabManager.urlBar.loadUrl(params);
    }
}
