/*
 * Completes a drawable load for the tab gallery. On load it removes the Runnable it was given from
 * the tab manager's callbacks, and only then hides the gallery, passing it the loaded drawable.
 */
package org.chromium.chrome.shell.ui;

import android.graphics.drawable.Drawable;

import org.chromium.chrome.shell.ui.widget.tabgallery.DrawableCallback;

final class DrawableCallbackImpl implements DrawableCallback {
    private Runnable callback;
    private boolean enabled;
    private TabManager tabManager;

    DrawableCallbackImpl(TabManager tabManager, long timestamp, Runnable callback, boolean enabled) {
        this.tabManager = tabManager;
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable) {
        this.tabManager.removeCallbacks(callback);
        TabManager tabManager = this.tabManager;
        boolean enabled = this.enabled;
        tabManager.hideTabGallery(drawable);
    }
}
