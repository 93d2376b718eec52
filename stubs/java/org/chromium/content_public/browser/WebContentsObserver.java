// Stand-in for the Chromium engine (org.chromium.content_public.browser): load events of a
// WebContents. An observer registers itself with the WebContents it is made for.
package org.chromium.content_public.browser;

public abstract class WebContentsObserver {
    public WebContentsObserver(WebContents webContents) {
        webContents.mObservers.add(this);
    }

    /** A navigation to url begins (before any load event). */
    public void didStartNavigationToPendingEntry(String url) {}

    public void didStartLoading(String url) {}

    /** Load progress in percent. */
    public void loadProgressChanged(int progress) {}

    public void didCommitProvisionalLoadForFrame(long frameId, boolean isMainFrame, String url,
            int transitionType) {}

    public void documentAvailableInMainFrame() {}

    public void didFirstVisuallyNonEmptyPaint() {}

    public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {}

    public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode,
            String description, String failingUrl, boolean wasIgnoredByHandler) {}

    public void didStopLoading(String url) {}
}
