/*
 * Resets the dragged view's layout once the snap-back animation started at the end of a drag has
 * finished. It shares one DragState with DragViewHolder: the animating flag it sets makes the
 * holder ignore touch handling while the animation runs. canNavigate and backwards, fixed when the
 * drag began, choose whether the back arrow, the forward arrow or the holder itself gets its
 * stored start position and translation back.
 */
package org.chromium.chrome.shell.ui;

import android.animation.Animator;

final class DragAnimatorListener implements Animator.AnimatorListener {
    private DragState state;

    DragAnimatorListener(DragState state) {
        this.state = state;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        state.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int width;
        if (state.canNavigate) {
            if (state.backwards) {
                width = state.backView.getWidth();
                state.backView.setTranslationX(state.startTranslation);
                state.backView.layout(state.startLeft, state.backView.getTop(), state.startLeft + width, state.backView.getBottom());
                state.backView.invalidate();
            } else {
                width = state.forwardView.getWidth();
                state.forwardView.setTranslationX(state.startTranslation);
                state.forwardView.layout(state.startLeft, state.forwardView.getTop(), state.startLeft + width, state.forwardView.getBottom());
                state.forwardView.invalidate();
            }
        } else {
            // The holder goes back to its recorded originLeft and translation, keeping its current
            // top and size; for example originLeft 0, top 120, width 1080 and height 1800 give the
            // bounds 0, 120, 1080, 1920.
            width = state.holderView.getTop();
            int right = state.holderView.getWidth();
            int bottom = state.holderView.getHeight();
            state.holderView.setTranslationX(state.originTranslation);
            state.holderView.layout(state.originLeft, width, state.originLeft + right, width + bottom);
            state.holderView.invalidate();
        }

        // Cleared last, after the layout is restored, so the holder handles touches again only
        // once the view is back in place.
        state.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationRepeat(Animator animation) {}
}
