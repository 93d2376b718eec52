/*
 * Blocks the gallery while its animation runs. When the animation ends, it unblocks the gallery
 * and, if a switch listener is set, asks it to add a tab at the position given at construction.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.view.animation.Animation;

final class GallerySelectListener implements Animation.AnimationListener {

    private MelsaVioGallery gallery;
    private int position;

    GallerySelectListener(MelsaVioGallery chaozhuogallery, int position) {
        gallery = chaozhuogallery;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        gallery.forceBlocked = false;
        if (gallery.switchListener != null)
            gallery.switchListener.addTabAt(position);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        gallery.forceBlocked = true;
    }
}
