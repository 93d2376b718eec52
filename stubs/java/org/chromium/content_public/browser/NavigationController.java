// Stand-in for the Chromium engine (org.chromium.content_public.browser): navigation of a
// WebContents.
package org.chromium.content_public.browser;

public class NavigationController {
    private final WebContents mWebContents;

    NavigationController(WebContents webContents) {
        mWebContents = webContents;
    }

    /** Loads the current entry again; there are no form posts to re-send, so the flag is moot. */
    public void reload(boolean checkForRepost) {
        mWebContents.reload();
    }
}
