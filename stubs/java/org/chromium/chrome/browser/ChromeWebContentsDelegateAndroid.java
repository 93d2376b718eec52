// Stand-in for the Chromium engine (org.chromium.chrome.browser): the embedder's hooks for a
// page (full screen, new windows, closing) and the receiver of find-in-page results.
package org.chromium.chrome.browser;

import android.graphics.Rect;

import org.chromium.content_public.browser.WebContents;

public class ChromeWebContentsDelegateAndroid {
    /** Gets find-in-page results (see onFindResultAvailable). */
    public interface FindResultListener {
        void onFindResult(FindNotificationDetails result);
    }

    private FindResultListener mFindResultListener;

    public void setFindResultListener(FindResultListener listener) {
        mFindResultListener = listener;
    }

    /** Find in page reports here (FindInPageBridge: Tab.fromWebContents(wc).getWebContentsDelegate()). */
    public void onFindResultAvailable(FindNotificationDetails result) {
        if (mFindResultListener != null) mFindResultListener.onFindResult(result);
    }

    public void toggleFullscreenModeForTab(boolean enterFullscreen) {}

    public boolean isFullscreenForTabOrPending() {
        return false;
    }

    public void webContentsCreated(WebContents sourceWebContents, long openerRenderFrameId,
            String frameName, String targetUrl, WebContents newWebContents) {}

    public boolean addNewContents(WebContents sourceWebContents, WebContents webContents,
            int disposition, Rect initialPosition, boolean userGesture) {
        return false;
    }

    public void closeContents() {}
}
