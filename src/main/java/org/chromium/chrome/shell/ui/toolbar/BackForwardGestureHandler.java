/*
 * Turns clicks on the toolbar's back/forward button into navigation of the current tab, using the
 * button's tabManager and keepOnBack fields. A click is first spent closing an open gallery or
 * world selector. When going back with no history, it falls back to the tab gallery if the tab has
 * a parent.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.MotionEvent;

import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.dialog.BackForwardGestureListener;

final class BackForwardGestureHandler extends BackForwardGestureListener {
    private BackForwardButton backForwardButton;

    BackForwardGestureHandler(BackForwardButton backForwardButton) {
        this.backForwardButton = backForwardButton;
    }

    /**
     * Long presses return true without doing anything.
     */
    @Override
    public final boolean onLongClick(MotionEvent event) {
        return true;
    }

    @Override
    public final void onTouchDown(MotionEvent event) {
    }

    /**
     * Every path returns true, and each click has only one effect, tried in this order: gallery,
     * world selector, then navigation.
     */
    @Override
    public final boolean onClick(MotionEvent event) {
        if (backForwardButton.tabManager.isGalleryShowing()) {
            backForwardButton.tabManager.setGalleryNightMode(true);
            return true;
        }

        if (backForwardButton.tabManager.isWorldSelectorVisible()) {
            backForwardButton.tabManager.updateWorldSelector(backForwardButton.keepOnBack);
            return true;
        }

        ShellTab t;
        ShellTab v = backForwardButton.tabManager.getCurrentTab();
        if (v != null) {
            // When keepOnBack is true the button acts as forward; each direction is tracked even
            // when there is no history to move to.
            if (backForwardButton.keepOnBack) {
                android.support.design.widget.AppUtils.trackEvent(backForwardButton.tabManager.getContext(), "toolbar_forward");
                if (v.canGoForward()) {
                    v.goForward();
                }
            } else {
                android.support.design.widget.AppUtils.trackEvent(backForwardButton.tabManager.getContext(), "toolbar_back");
                if (v.canGoBack()) {
                    v.goBack();
                } else {
                    // With no back history, the parent tab is looked up by id; the gallery opens
                    // only if that tab is found, otherwise the click does nothing.
                    int n = v.getParentId();
                    t = (ShellTab) backForwardButton.tabManager.getTabById(n);
                    if (t != null) {
                        backForwardButton.tabManager.showTabGallery();
                    }
                }
            }
        }
        return true;
    }
}
