/*
 * Turns the horizontal distance of a finished drag into navigation on the current tab, using the
 * holder's threshold.
 */
package org.chromium.chrome.shell.ui;

import android.support.design.widget.AppUtils;

import org.chromium.chrome.browser.Tab;

/**
 * 滑动处理器
 */
class SwipeNavigator {
    final DragViewHolder holder;
    final TabManager tabManager;

    SwipeNavigator(DragViewHolder holder, TabManager tabManager) {
        this.holder = holder;
        this.tabManager = tabManager;
    }

    public void navigateBySwipe(int delta) {
        int swipeThreshold = holder.swipeThreshold;
        Tab tab = tabManager.getCurrentTab();
        if (tab != null) {
            // A positive distance means a rightward drag and goes back; a negative one goes
            // forward. With a threshold of 74 px, 100 goes back, -100 goes forward and 50 does
            // nothing. The distance must strictly exceed the threshold, and each navigation is
            // logged as an event first.
            if (delta > swipeThreshold) {
                if (tab.canGoBack()) {
                    AppUtils.trackEvent(holder.getContext(), "page_swipe_back");
                    tab.goBack();
                }
            } else if (delta < -swipeThreshold) {
                if (tab.canGoForward()) {
                    AppUtils.trackEvent(holder.getContext(), "page_swipe_forward");
                    tab.goForward();
                }
            }
        }
    }
}
