/*
 * Holds the mutable drag state that DragViewHolder, DragAnimatorListener and SwipeNavigator share:
 * where the drag started, which way it goes, whether the tab can navigate that way, and whether
 * the snap-back animation is running. It also fades an arrow image by the square of the drag
 * fraction.
 */
package org.chromium.chrome.shell.ui;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import org.chromium.chrome.shell.translate.CommonUtils;

/**
 * 拖动状态类
 */
public final class DragState {
    boolean swiping;
    boolean backwards;
    boolean canNavigate;

    int currentLeft = 0;
    int originLeft = 0;
    int lastRawX = 0;
    int originTranslation = 0;

    int startLeft = 0;
    int startX = 0;
    int startTranslation = 0;

    boolean animating = false;

    /**
     * One listener instance serves every snap-back animation and writes back into this same state
     * object.
     */
    final Animator.AnimatorListener animatorListener = new DragAnimatorListener(this);
    final View holderView;
    final View backView;
    final View forwardView;
    SwipeNavigator swipeNavigator;

    /**
     * Farthest an arrow or the holder is moved during a drag, 54 dp in pixels; it is also the
     * divisor for the fade fraction.
     */
    final int maxOffset;

    public DragState(Context context, View holderView, View backView, View forwardView) {
        this.holderView = holderView;
        this.backView = backView;
        this.forwardView = forwardView;
        this.maxOffset = CommonUtils.dpToPx(context, 54.0F);
    }

    static void setFadeAlpha(ImageView backView, float alpha) {
        try {
            // Squaring makes the fade start slowly: a fraction of 0.5 gives 255 * 0.25 = 63. A
            // fraction above 1 gives more than 255 and is skipped, leaving the image alpha as it
            // was.
            int i = (int) (255.0F * Math.pow(alpha, 2.0));
            if (i >= 0 && i <= 255) {
                // setImageAlpha is available from API 16; older versions use the integer setAlpha
                // overload.
                if (Build.VERSION.SDK_INT >= 16) {
                    backView.setImageAlpha(i);
                } else {
                    backView.setAlpha(i);
                }
            }
        } catch (Error e) {
            CommonUtils.reportWarning(e);
        }
    }
}
