/*
 * Relays events from the TabManager's tabs to its UI. Fullscreen toggles hide or show the URL bar,
 * its shadow, the find bar and the toolbars, and switch the activity's fullscreen mode. URL
 * changes release the find bar, certain internal pages hide the URL-bar shadow, and finished loads
 * inject the per-URL video script. Content, fullscreen and URL events act only for the current
 * tab.
 */
package org.chromium.chrome.shell.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import org.chromium.chrome.browser.EmptyTabObserver;
import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.shell.ui.findbar.FindBarController;
import org.chromium.content_public.browser.WebContents;

final class TabManagerTabObserver extends EmptyTabObserver {
    private TabManager tabManager;

    TabManagerTabObserver(TabManager manager) {
        tabManager = manager;
    }

    /**
     * Requires the manager's context to be a MelsaVioActivity; otherwise the final cast throws.
     */
    final void applyFullscreen(Tab tab, boolean enableFullscreen) {
        // Rotation is allowed, and the toolbar is marked hidden, exactly while fullscreen is on.
        // The URL bar container and shadow become GONE, so they give up their layout space.
        tabManager.allowsRotation = enableFullscreen;
        tabManager.toolbarHidden = enableFullscreen;
        tabManager.urlBarContainer.setVisibility(enableFullscreen ? View.GONE : View.VISIBLE);
        tabManager.urlBarShadow.setVisibility(enableFullscreen ? View.GONE : View.VISIBLE);
        tabManager.urlBar.onTabFullscreenChanged(tab, enableFullscreen);
        FindBarController findBar = tabManager.toolbarHelper;
        // The find bar is closed only when entering fullscreen; leaving fullscreen does not reopen
        // it.
        if (enableFullscreen) {
            findBar.hideFindBar();
        }
        if (enableFullscreen) {
            tabManager.hideToolbars();
        } else {
            tabManager.showToolbars();
        }
        ((MelsaVioActivity) tabManager.getContext()).setFullscreenMode(enableFullscreen);
    }

    @Override
    public final void onContentChanged(Tab tab, View view) {
        // Only the current tab's new content view is removed from the manager; content changes in
        // background tabs are ignored.
        if (tab == tabManager.currentTab) {
            tabManager.removeChildView(view);
        }
    }

    @Override
    public final void onToggleFullscreenMode(Tab tab, boolean enable) {
        Log.d("TabManager",
                "onToggleFullscreenMode enable = " + enable + " tab = " + tab + " cTab = " + String
                        .valueOf(tabManager.currentTab));
        if (tab == tabManager.currentTab) {
            Context context = tabManager.getContext();
            // Leaving fullscreen, or entering it on a URL for which isYoukuUrl is false, applies
            // at once. Entering on a matching URL is posted with an 800 ms delay and applies the
            // state captured now.
            if (!ExitFullscreenScript.isYoukuUrl(tabManager.getCurrentTab().getUrl()) || !enable) {
                applyFullscreen(tab, enable);
            } else {
                tabManager.postDelayed(new DelayedFullscreenToggle(this, tab, enable), 800);
            }
        }
    }

    @Override
    public final void onUpdateUrl(Tab tab, String url) {
        if (tab == tabManager.currentTab) {
            FindBarController findBar = tabManager.toolbarHelper;
            ShellTab tab2 = tabManager.currentTab;
            // Any URL change on the current tab releases the find bar.
            findBar.release();
        }
    }

    @Override
    public final void onDidStartNavigationToPendingEntry(Tab tab, String url) {
        // These are exact string matches: the two history pages and the native downloads page get
        // no URL-bar shadow. Any other URL, including these with extra path or query, turns the
        // shadow back on.
        if (url.equals("chrome://history/") || url.equals("chrome://history-frame/")
                || url.equals("chrome-native://downloads/")) {
            tabManager.setUrlBarShadowVisible(false);
        } else {
            tabManager.setUrlBarShadowVisible(true);
        }
    }

    @Override
    public final void onPageLoadFinished(Tab tab) {
        // The URL and the WebContents both come from the manager's current tab; the tab argument
        // is not read.
        String url = tabManager.getCurrentTab().getUrl();
        WebContents webContents = tabManager.currentTab.getWebContents();
        Context context = tabManager.getContext();
        ExitFullscreenScript.injectScript(context, url, webContents);
    }
}
