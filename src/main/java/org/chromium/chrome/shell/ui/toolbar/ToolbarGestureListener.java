/*
 * Handles long presses and single taps on the toolbar. Both first call updateWorldSelector(true)
 * if the world selector is visible, and both call setGalleryNightMode(true) if the gallery is
 * already showing. Otherwise a long press opens a new-tab page with animation, and a tap shows the
 * gallery. Each returns true to mark the gesture as consumed.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.Context;
import android.view.MotionEvent;

import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.shell.ui.dialog.BackForwardGestureListener;
import org.chromium.content_public.browser.LoadUrlParams;

final class ToolbarGestureListener extends BackForwardGestureListener {
    private Toolbar toolbar;

    ToolbarGestureListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        if(toolbar.tabManager.isWorldSelectorVisible()) {
            toolbar.tabManager.updateWorldSelector(true);
        }

        if(toolbar.tabManager.isGalleryShowing()) {
            toolbar.tabManager.setGalleryNightMode(true);
        } else {
            Context context = toolbar.tabManager.getContext();
            android.support.design.widget.AppUtils.trackEvent(context, "long_press_toolbar_tabs");
            TabModel.TabLaunchType launchType = TabModel.TabLaunchType.FROM_LINK;
            LoadUrlParams p = new LoadUrlParams(
                    "chrome-native://newtab/", 6);
            // The incognito flag follows the current model, so a long press while in incognito
            // opens an incognito tab.
            toolbar.tabManager.openUrlWithAnimation(p, launchType, null,
                    toolbar.tabManager
                            .getCurrentModel().isIncognito());
        }
        return true;
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        Context ctx = toolbar.tabManager.getContext();
        // The event is tracked before any branch, so every tap is counted. A long press is tracked
        // only when the gallery is hidden.
        android.support.design.widget.AppUtils.trackEvent(ctx, "toolbar_tab");
        if(toolbar.tabManager.isWorldSelectorVisible()) {
            toolbar.tabManager.updateWorldSelector(true);
        }

        if(toolbar.tabManager.isGalleryShowing()) {
            toolbar.tabManager.setGalleryNightMode(true);
        } else {
            toolbar.tabManager.tryShowGallery(true, true);
        }

        return true;
    }
}
