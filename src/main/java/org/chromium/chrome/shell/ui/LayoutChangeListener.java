package org.chromium.chrome.shell.ui;

import android.view.View;

/**
 * Watches the content container's bounds. A size change with a current tab lays the tab's view out
 * again, so its padding and place follow the new size.
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final TabManager tabManager;

    LayoutChangeListener(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            tabManager.revealControls();
        }
    }
}
