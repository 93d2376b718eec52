// Stand-in for the Chromium engine (org.chromium.chrome.browser): events of a Tab.
package org.chromium.chrome.browser;

import android.view.View;

public interface TabObserver {
    /** The tab's view changed (web page <-> native page); oldView is the one it replaces. */
    void onContentChanged(Tab tab, View oldView);

    void onToggleFullscreenMode(Tab tab, boolean enable);

    void onUpdateUrl(Tab tab, String url);

    void onDidStartNavigationToPendingEntry(Tab tab, String url);

    void onPageLoadFinished(Tab tab);

    void onLoadStarted(Tab tab);

    void onLoadStopped(Tab tab);

    void onDestroyed(Tab tab);

    void onDidNavigateMainFrame(Tab tab, String url, String baseUrl,
            boolean isNavigationToDifferentPage, boolean isFragmentNavigation, int statusCode);

    void onSSLStateUpdated(Tab tab);

    void onUrlStarredChanged(Tab tab);

    void onUrlUpdated(Tab tab);

    void onDidStartProvisionalLoadForFrame(Tab tab, long frameId, long parentFrameId,
            boolean isMainFrame, String validatedUrl, boolean isErrorPage, boolean isIframeSrcdoc);

    void onCrash(Tab tab, boolean sadTabShown);

    void onLoadProgressChanged(Tab tab, int progress);
}
