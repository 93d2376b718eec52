/*
 * When the current tab's thumbnail drawable arrives, plays a shrink-and-fade on the mask view that
 * shows it, then closes the current tab and records it as recently closed. The pendingGalleryClose
 * flag, shared with DeferredTabRunnable, lets only the first of the two act until the flag is
 * cleared.
 */
package org.chromium.chrome.shell.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import org.chromium.chrome.shell.ui.toolbar.TabContainer;
import org.chromium.chrome.shell.ui.widget.tabgallery.DrawableCallback;

final class TabGalleryThumbnailListener implements DrawableCallback {
    private TabManager tabManager;

    TabGalleryThumbnailListener(TabManager manager) {
        tabManager = manager;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable) {
        if (!tabManager.pendingGalleryClose) {
            tabManager.pendingGalleryClose = true;
            View contentContainer = tabManager.contentContainer;
            ImageView maskView = tabManager.animationMaskView;
            // The drawable is set on the mask before the animation starts, so the image of the
            // closing tab is what shrinks.
            maskView.setImageDrawable(drawable);

            // Scales from full size to 40% around an absolute pivot at the container's
            // bottom-right corner. A 1080 by 1920 container gives a pivot of (1080, 1920).
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.4f, 1.0f, 0.4f, contentContainer.getWidth(), contentContainer.getHeight());
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);

            // The scale and the alpha change, from 1 to 0.4, run together for 300 ms on a
            // decelerating curve.
            AnimationSet animSet = new AnimationSet(false);
            animSet.addAnimation(scaleAnimation);
            animSet.addAnimation(alphaAnimation);
            animSet.setInterpolator(new DecelerateInterpolator());
            animSet.setDuration(300);
            animSet.setAnimationListener(new ImageFadeListener(this, maskView));
            maskView.startAnimation(animSet);

            // The tab is closed right after the animation starts, so the mask image stands in for
            // it while it disappears.
            ShellTab tab = tabManager.getCurrentTab();
            if (tab != null) {
                TabContainer.pushRecentlyClosed(tab.getTitle(), tab.getUrl());
                tabManager.closeTab(tab);
            }
        }
    }
}
