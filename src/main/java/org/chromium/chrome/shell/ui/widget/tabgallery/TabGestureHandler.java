package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the selected card up and out of the gallery to close its tab, and animates cards out for
 * the close button and the close-all sequence. Every card that leaves is reported to the gallery
 * through animateChildrenOut.
 */
final class TabGestureHandler {
    final MelsaVioGallery gallery;
    /** True while a card animates; the gallery takes no touches meanwhile. */
    boolean busy = false;
    /** True from the first vertical move on the selected card until the drag ends. */
    boolean dragging = false;
    /** Index among the visible children of the dragged card. */
    int dragIndex = -1;
    float downY;

    TabGestureHandler(MelsaVioGallery gallery) {
        this.gallery = gallery;
    }

    /** The card follows the finger vertically and fades as it nears its own height. */
    final void onTouchEvent(MotionEvent event) {
        View child = gallery.getChildAt(dragIndex);
        if (child == null) {
            return;
        }
        float dy = event.getY() - downY;
        child.setTranslationY(dy);
        int height = ((TabView) child).getImageView().getHeight();
        if (height > 0) {
            child.setAlpha(Math.max(0f, 1f - Math.abs(dy) / height));
        }
    }

    /**
     * Ends a drag or an animation. A closed card is reported; the card is put back in place for
     * reuse, except in the close-all sequence, where the cards stay gone.
     */
    final void finishDrag(boolean closed, int index) {
        dragging = false;
        busy = false;
        View child = gallery.getChildAt(index);
        if (child != null && (!closed || !gallery.isAnimatingOut())) {
            child.setTranslationY(0f);
            child.setAlpha(1f);
        }
        if (closed) {
            gallery.animateChildrenOut(index);
        }
    }

    final void animateDragEnd(final TabView child, float alpha, float targetY, final boolean close,
            final int index) {
        busy = true;
        child.animate().alpha(alpha).translationY(targetY).setDuration(300L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cards are reused, so the listener must not outlive this animation.
                        child.animate().setListener(null);
                        finishDrag(close, index);
                    }
                }).start();
    }

    /** The close button: the card leaves upwards. */
    final void closeTab(TabView tabView) {
        int index = gallery.indexOfChild(tabView);
        if (index >= 0) {
            animateDragEnd(tabView, 0f, -tabView.getHeight(), true, index);
        }
    }

    /** One card of the close-all sequence that startAnimateIn runs. */
    final void onTabSelected(TabView tabView) {
        closeTab(tabView);
    }
}
