// Stand-in for the Chromium engine (org.chromium.chrome.browser): a TabObserver that ignores
// every event.
package org.chromium.chrome.browser;

import android.view.View;

/**
 * Implements every TabObserver method with an empty body, so a subclass overrides only the events
 * it handles and ignores the rest.
 */
public class EmptyTabObserver implements TabObserver {
    @Override
    public void onContentChanged(Tab tab, View oldView) {}

    @Override
    public void onToggleFullscreenMode(Tab tab, boolean enable) {}

    @Override
    public void onUpdateUrl(Tab tab, String url) {}

    @Override
    public void onDidStartNavigationToPendingEntry(Tab tab, String url) {}

    @Override
    public void onPageLoadFinished(Tab tab) {}

    @Override
    public void onLoadStarted(Tab tab) {}

    @Override
    public void onLoadStopped(Tab tab) {}

    @Override
    public void onDestroyed(Tab tab) {}

    @Override
    public void onDidNavigateMainFrame(Tab tab, String url, String baseUrl,
            boolean isNavigationToDifferentPage, boolean isFragmentNavigation, int statusCode) {}

    @Override
    public void onSSLStateUpdated(Tab tab) {}

    @Override
    public void onUrlStarredChanged(Tab tab) {}

    @Override
    public void onUrlUpdated(Tab tab) {}

    @Override
    public void onDidStartProvisionalLoadForFrame(Tab tab, long frameId, long parentFrameId,
            boolean isMainFrame, String validatedUrl, boolean isErrorPage, boolean isIframeSrcdoc) {}

    @Override
    public void onCrash(Tab tab, boolean sadTabShown) {}

    @Override
    public void onLoadProgressChanged(Tab tab, int progress) {}
}
