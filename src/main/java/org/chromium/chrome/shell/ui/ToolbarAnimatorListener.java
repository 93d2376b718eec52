/*
 * Turns the gallery flag on the toolbar TabContainer on while the gallery-hide animation runs. At
 * the end, it calls TabManager.onGalleryHidden with that toolbar and then turns the flag off. A
 * cancelled Animator reports end after cancel, so onGalleryHidden also runs after a cancel.
 */
package org.chromium.chrome.shell.ui;

import android.animation.Animator;

import org.chromium.chrome.shell.ui.toolbar.TabContainer;

final class ToolbarAnimatorListener implements Animator.AnimatorListener {
    private TabManager tabManager;
    private TabContainer toolbar;

    ToolbarAnimatorListener(TabManager manager, TabContainer toolbar) {
        tabManager = manager;
        this.toolbar = toolbar;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        toolbar.setGalleryEnabled(true);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        tabManager.onGalleryHidden(toolbar);
        toolbar.setGalleryEnabled(false);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Clears the flag immediately on cancel; the end callback that follows clears it again.
        toolbar.setGalleryEnabled(false);
    }
}
