/*
 * Runnable that, when run, hides the TabManager's tab gallery, passing a null drawable to
 * hideTabGallery.
 */
package org.chromium.chrome.shell.ui;

import android.graphics.drawable.Drawable;

final class ClearDrawableRunnable implements Runnable {
    private boolean flag;
    private TabManager tabManager;

    ClearDrawableRunnable(TabManager tm, boolean flag) {
        this.tabManager = tm;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.tabManager.hideTabGallery((Drawable) null);
    }
}
