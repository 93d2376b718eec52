/*
 * Restores the dragged toolbar when its bounce-back animation ends, and marks the animation's
 * lifetime on the shared ToolbarGestureController, whose animating flag makes DragTouchListener
 * ignore touches in between.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.animation.Animator;

final class DragAnimatorListener implements Animator.AnimatorListener {
    private ToolbarGestureController controller;

    DragAnimatorListener(ToolbarGestureController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        controller.animating = true;
    }

    /**
     * The translation and bounds saved on the down event are restored, so the view ends exactly
     * where the drag began, whatever position the bounce left it in.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        controller.toolbarView.setTranslationY(controller.initialTranslationY);
        controller.toolbarView.layout(controller.dragLeft, controller.dragTop, controller.dragLeft + controller.dragWidth, controller.dragTop + controller.dragHeight);
        controller.toolbarView.invalidate();
        controller.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
