/*
 * Forwards the start and end of scrolls and flings on a tab's content to its fullscreen manager as
 * a scrolling-in-progress flag. Each event re-reads the content view's current scroll state
 * instead of inferring it from the event type. A fling ending during an ongoing scroll therefore
 * still reports scrolling.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.chrome.browser.fullscreen.FullscreenManager;
import org.chromium.content_public.browser.GestureStateListener;

final class FullscreenGestureListener extends GestureStateListener {
    private ShellTab tab;
    FullscreenGestureListener(ShellTab tab) {
        this.tab = tab;
    }
    @Override
    public void onFlingStartGesture(int vx, int vy, int scrollOffsetY, int scrollExtentY) {
        updateFullscreenState();
    }
    @Override
    public void onFlingEndGesture(int scrollOffsetY, int scrollExtentY) {
        updateFullscreenState();
    }

    /**
     * Taps do not change the scrolling state.
     */
    @Override
    public void onSingleTap(boolean consumed, int x, int y) {
    }
    @Override
    public void onScrollStarted(int scrollOffsetY, int scrollExtentY) {
        updateFullscreenState();
    }
    @Override
    public void onScrollEnded(int scrollOffsetY, int scrollExtentY) {
        updateFullscreenState();
    }

    private void updateFullscreenState() {
        FullscreenManager fullscreenManager = tab.getFullscreenManager();
        if (fullscreenManager != null) {
            // Reports false when the tab has no content view core.
            fullscreenManager.onContentViewScrollingStateChanged(
                    tab.getContentViewCore() != null
                            && tab.getContentViewCore().isScrollInProgress());
        }
    }
}
