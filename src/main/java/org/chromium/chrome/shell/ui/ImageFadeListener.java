package org.chromium.chrome.shell.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Shows the tab-close mask image while its animation runs and hides it when the animation ends.
 * TabGalleryThumbnailListener attaches it to the scale-and-fade set it starts on the mask.
 */
final class ImageFadeListener implements Animation.AnimationListener {

    private ImageView imageView;

    ImageFadeListener(TabGalleryThumbnailListener owner, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The mask becomes visible at the start, so the drawable set just before is seen while it
        // shrinks.
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE, so the mask keeps its layout space.
        imageView.setVisibility(View.INVISIBLE);
    }
}
