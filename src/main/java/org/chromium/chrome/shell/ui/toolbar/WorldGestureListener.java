/*
 * Maps gestures recognized on the toolbar image to named actions through dispatchAction, tracking
 * an event for each. Long press and double tap first close an open gallery or world selector. Long
 * press and single tap are dropped when the finger travelled more than swipeThreshold, judged from
 * the y values DragTouchListener recorded.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WorldGestureListener extends GestureDetector.SimpleOnGestureListener {
    private ToolbarGestureController controller;

    WorldGestureListener(ToolbarGestureController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        if (controller.tabManager.isGalleryShowing()) {
            controller.tabManager.setGalleryNightMode(true);
        }

        if (controller.tabManager.isWorldSelectorVisible()) {
            controller.tabManager.updateWorldSelector(true);
        }

        // lastTouchY changes only on moves that shift the view and on release, so a finger held in
        // place reads as no travel.
        if (Math.abs(controller.lastTouchY - controller.downTouchY) > controller.swipeThreshold) {
            return;
        }

        android.support.design.widget.AppUtils.trackEvent(controller.tabManager.getContext(), "world_longpress");

        controller.dispatchAction("WorldLongPressed");
        // Freezes dragging for the rest of this gesture; the WorldHasLongPressed preference
        // records that a long press has happened at least once.
        controller.longPressed = true;
        boolean hasLongPressed = android.support.design.widget.AppUtils.getBoolean(controller.tabManager.getContext(), "WorldHasLongPressed", false);
        if (!hasLongPressed) {
            android.support.design.widget.AppUtils.putBoolean(controller.tabManager.getContext(), "WorldHasLongPressed", true);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (Math.abs(controller.lastTouchY - controller.downTouchY) > controller.swipeThreshold) {
            return false;
        }

        android.support.design.widget.AppUtils.trackEvent(controller.tabManager.getContext(), "world_single_tap");

        controller.dispatchAction("WorldSingleTap");
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        if (controller.tabManager.isGalleryShowing()) {
            controller.tabManager.setGalleryNightMode(true);
        }

        if (controller.tabManager.isWorldSelectorVisible()) {
            controller.tabManager.updateWorldSelector(true);
        }

        // Only the double-tap event whose action is 1 dispatches; the method always returns false.
        switch (event.getAction()) {
            case 1: {
                controller.dispatchAction("WorldDoubleTap");
                android.support.design.widget.AppUtils.trackEvent(controller.tabManager.getContext(), "world_double_tap");
                break;
            }
        }
        return false;
    }
}
