// Stand-in for the Chromium engine (org.chromium.chrome.browser.fullscreen): base of the manager
// that hides the browser controls while a page scrolls.
package org.chromium.chrome.browser.fullscreen;

public class FullscreenManager {
    /** The stand-in keeps the controls shown (ChromeFullscreenManager), so scrolling changes nothing. */
    public void onContentViewScrollingStateChanged(boolean scrolling) {
    }
}
