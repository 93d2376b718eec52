/*
 * Drags the toolbar image vertically and springs it back, keeping per-gesture state on
 * ToolbarGestureController. Each event first goes to the controller's GestureDetector, and the
 * drag logic runs only when the detector does not consume the event and no bounce animation is
 * running. A down saves the view's bounds, touch y and translation; a move can only lift the view;
 * an up or cancel may dispatch the drag action and then animates back to the saved y, with
 * DragAnimatorListener restoring the saved layout at the end.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

final class DragTouchListener implements View.OnTouchListener {
    private ToolbarGestureController controller;

    DragTouchListener(ToolbarGestureController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // For an event whose action is 0, URL-bar editing is exited and an open gallery or world
        // selector is closed before any gesture handling.
        if (event.getAction() == 0) {
            if (controller.tabManager.getUrlBar() != null) {
                controller.tabManager.getUrlBar().exitEditMode();
            }

            if (controller.tabManager.isGalleryShowing()) {
                controller.tabManager.setGalleryNightMode(true);
            }

            if (controller.tabManager.isWorldSelectorVisible()) {
                controller.tabManager.updateWorldSelector(true);
            }
        }

        if (controller.gestureDetector.onTouchEvent(event)) {
            // 手势处理过程中，不处理touch
        } else if (controller.animating) {
            // 动画处理过程中，不处理touch
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    controller.longPressed = false;
                    controller.dragLeft = view.getLeft();
                    controller.dragTop = view.getTop();
                    controller.dragWidth = view.getWidth();
                    controller.dragHeight = view.getHeight();
                    controller.lastTouchY = (int)event.getRawY();
                    controller.initialViewY = (int)view.getY();
                    controller.downTouchY = (int)event.getRawY();
                    controller.initialTranslationY = (int)view.getTranslationY();
                    if (controller.pressCallback != null) {
                        controller.pressCallback.run();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once WorldGestureListener has recognized a long press, the drag stays frozen
                    // for the rest of the gesture.
                    if (controller.longPressed) {
                        break;
                    }
                    int y = (int) event.getRawY();
                    // The view follows the finger only above its start: with dragTop 100,
                    // lastTouchY 500 and raw y 460, top is 60 and the view moves up; moving back
                    // down to 520 gives 60+520-460 = 120, which is not below 100, so nothing moves
                    // and lastTouchY stays 460.
                    int top = view.getTop() + y - controller.lastTouchY;
                    if (top < controller.dragTop) {
                        view.layout(controller.dragLeft, top, controller.dragLeft + controller.dragWidth, top + controller.dragHeight);
                        controller.lastTouchY = y;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    controller.longPressed = false;
                    controller.lastTouchY = (int) event.getRawY();

                    int t = view.getTop();
                    int distance = t - controller.dragTop;
                    // Travel past swipeThreshold in either direction counts; the drag is tracked
                    // in any case, but the action is dispatched only when a scroll helper is set.
                    if ((distance > controller.swipeThreshold) || (distance < -controller.swipeThreshold)) {
                        android.support.design.widget.AppUtils.trackEvent(controller.tabManager.getContext(), "world_drag");

                        if (controller.scrollHelper != null) {
                            controller.dispatchAction("WorldDragUp");
                        }
                    }

                    // Animates the Y property from where the drag left it back to initialViewY
                    // with a 300 ms bounce; animating stays true until the animation ends.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.Y, new float[] { view.getY(), controller.initialViewY });
                    animator.setInterpolator(new BounceInterpolator());
                    animator.setDuration(300);
                    animator.addListener(controller.animatorListener);
                    animator.start();
                    break;
            }
        }

        // Always returns true so this view keeps receiving the rest of the gesture.
        return true;
    }
}
