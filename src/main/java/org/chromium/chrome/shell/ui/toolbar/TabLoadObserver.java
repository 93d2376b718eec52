/*
 * Keeps the toolbar's navigation buttons current for its active tab. Load start, load stop and
 * main-frame navigation call updateNavigationButtons only when the event's tab is the toolbar's
 * activeTab. When that tab is destroyed, toolbar.tabObserver is removed from it and activeTab is
 * cleared. The other callbacks are left empty.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;

import org.chromium.chrome.browser.EmptyTabObserver;
import org.chromium.chrome.browser.Tab;

final class TabLoadObserver extends EmptyTabObserver {
    private Toolbar toolbar;

    TabLoadObserver(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onLoadStarted(Tab tab) {
        // The identity check ignores events from any tab other than the active one.
        if (toolbar.activeTab == tab) {
            toolbar.updateNavigationButtons();
        }
    }

    @Override
    public void onLoadStopped(Tab tab) {
        if (toolbar.activeTab == tab) {
            toolbar.updateNavigationButtons();
        }
    }

    @Override
    public void onDestroyed(Tab tab) {
        // Detaches the observer and clears the reference. Later events compare against activeTab,
        // so they no longer match the destroyed tab.
        if (tab == toolbar.activeTab) {
            toolbar.activeTab.removeObserver(toolbar.tabObserver);
            toolbar.activeTab = null;
        }
    }

    @Override
    public void onDidNavigateMainFrame(
            Tab tab,
            String url,
            String baseUrl,
            boolean isNavigationToDifferentPage,
            boolean isFragmentNavigation,
            int statusCode) {

        // Fragment and same-page navigations also trigger the update, because those flags are not
        // checked.
        if (tab == toolbar.activeTab) {
            toolbar.updateNavigationButtons();
        }
    }

    /**
     * Left empty, so SSL, star, URL, content, provisional-load, pending-entry and crash events do
     * not change the toolbar.
     */
    @Override
    public void onSSLStateUpdated(Tab tab) {

    }

    @Override
    public void onUrlStarredChanged(Tab tab) {

    }

    @Override
    public void onUrlUpdated(Tab tab) {

    }

    @Override
    public void onContentChanged(Tab tab, View contentView) {

    }

    @Override
    public void onDidStartProvisionalLoadForFrame(
            Tab tab,
            long frameId,
            long parentFrameId,
            boolean isMainFrame,
            String validatedUrl,
            boolean isErrorPage,
            boolean isIframeSrcdoc) {

    }

    @Override
    public void onDidStartNavigationToPendingEntry(Tab tab, String url) {

    }

    @Override
    public void onCrash(Tab tab, boolean sadTabShown) {

    }
}
