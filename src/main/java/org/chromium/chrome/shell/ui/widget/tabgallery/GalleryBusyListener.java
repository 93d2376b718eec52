/*
 * Sets the gallery's forceBlocked flag while the animation it listens to runs and clears it when
 * that animation ends. Repeats leave the flag unchanged.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.view.animation.Animation;

final class GalleryBusyListener implements Animation.AnimationListener {

    private MelsaVioGallery gallery;

    GalleryBusyListener(MelsaVioGallery chaozhuogallery) {
        gallery = chaozhuogallery;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        gallery.forceBlocked = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        gallery.forceBlocked = true;
    }
}
