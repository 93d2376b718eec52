/*
 * Keeps the URL bar in step with the tab it is attached to. Each callback that acts first checks
 * that the event's tab is the bar's tab, then refreshes the field, reload button, security icon,
 * home button or progress bar as the event needs. Reloading state is set when a navigation targets
 * the URL already shown and cleared on load start and stop. On destruction, the observer detaches
 * itself and drops the tab reference.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.text.TextUtils;
import android.view.View;

import org.chromium.chrome.browser.EmptyTabObserver;
import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.shell.ui.ShellTab;

final class UrlBarTabObserver extends EmptyTabObserver {
    private UrlBar urlBar;

    UrlBarTabObserver(UrlBar bar) {
        urlBar = bar;
    }

    @Override
    public final void onUrlUpdated(Tab tab) {
        if (urlBar.tab == tab) {
            // A URL update passes edit false to the field, while load stop and content change pass
            // true.
            urlBar.urlField.setTabWithEdit(urlBar.tab, false);
            urlBar.updateSecurityIcon();
            urlBar.setUrlText(tab.getUrl());
            urlBar.tabManager.refreshTabState();
            urlBar.updateHomeButton(tab);
        }
    }

    @Override
    public final void onLoadStopped(Tab tab) {
        if (urlBar.tab == tab) {
            urlBar.urlField.setTabWithEdit(urlBar.tab, true);
            urlBar.updateReloadButton();
            urlBar.updateSecurityIcon();
            urlBar.tab.setReloading(false);
            urlBar.updateHomeButton(tab);
        }
    }

    @Override
    public final void onLoadStarted(Tab tab) {
        if (urlBar.tab == tab) {
            // A new load clears the reloading flag before the reload button is refreshed.
            urlBar.tab.setReloading(false);
            urlBar.updateReloadButton();
            urlBar.updateHomeButton(tab);
        }
    }

    @Override
    public final void onLoadProgressChanged(Tab tab, int progress) {
        if (urlBar.tab != tab) {
            return;
        }
        // Progress is hidden for native pages or when stop is unavailable; otherwise the raw
        // progress value is passed to the view.
        if (urlBar.tab.isNativePage() || !urlBar.isStopAvailable()) {
            urlBar.progressView.hide();
        } else {
            urlBar.progressView.setProgress(progress);
        }
    }

    @Override
    public final void onUrlStarredChanged(Tab tab) {
        ShellTab currentTab = urlBar.tab;
    }

    @Override
    public final void onDidStartProvisionalLoadForFrame(Tab tab, long frameId, long parentFrameId, boolean isMainFrame, String validatedUrl, boolean isErrorPage, boolean isIframeSrcdoc) {
    }

    @Override
    public final void onDidStartNavigationToPendingEntry(Tab tab, String url) {
        if (tab == urlBar.tab) {
            // Navigating to the URL the tab already shows counts as a reload, so the flag is set
            // before the button refreshes.
            if (TextUtils.equals(url, urlBar.tab.getUrl())) {
                urlBar.tab.setReloading(true);
            }
            urlBar.updateReloadButton();
        }
    }

    @Override
    public final void onDidNavigateMainFrame(Tab tab, String url, String baseUrl, boolean isNavigationToDifferentPage, boolean isFragmentNavigation, int statusCode) {
        if (tab == urlBar.tab) {
            urlBar.updateReloadButton();
            urlBar.updateSecurityIcon();
        }
    }

    @Override
    public final void onDestroyed(Tab tab) {
        if (tab == urlBar.tab) {
            // After the observer is removed and the tab nulled, later events no longer reach this
            // bar, and any other tab fails every callback's check.
            urlBar.tab.removeObserver(urlBar.tabObserver);
            urlBar.tab = null;
        }
    }

    @Override
    public final void onSSLStateUpdated(Tab tab) {
        ShellTab currentTab = urlBar.tab;
    }

    @Override
    public final void onCrash(Tab tab, boolean sadTabShown) {
    }

    @Override
    public final void onContentChanged(Tab tab, View contentView) {
        if (tab == urlBar.tab) {
            // New content resets the field with edit true and reapplies the tab's URL, then
            // refreshes the buttons, security icon and tab state.
            urlBar.urlField.setTabWithEdit(urlBar.tab, true);
            urlBar.setUrlText(tab.getUrl());
            urlBar.updateReloadButton();
            urlBar.updateSecurityIcon();
            urlBar.tabManager.refreshTabState();
        }
    }
}
