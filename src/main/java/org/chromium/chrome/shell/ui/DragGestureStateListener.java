/*
 * Relays gesture state from the web contents into a DragViewHolder's scrollStarted flag. Only
 * onScrollStarted sets the flag. Pinch start and end, fling start and end, scroll end and a
 * consumed scroll update all clear it and call requestDisallowInterceptTouchEvent(false) so
 * ancestors may intercept again. While the flag is false, the holder's onInterceptTouchEvent
 * resets its swipe counter instead of tracking a horizontal swipe.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.content_public.browser.GestureStateListener;

final class DragGestureStateListener extends GestureStateListener {
    private DragViewHolder holder;

    DragGestureStateListener(DragViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPinchStarted() {
        holder.scrollStarted = false;
        holder.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onPinchEnded() {
        holder.scrollStarted = false;
        holder.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onFlingStartGesture(int vx, int vy, int scrollOffsetY, int scrollExtentY) {
        holder.scrollStarted = false;
        holder.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onFlingEndGesture(int scrollOffsetY, int scrollExtentY) {
        holder.scrollStarted = false;
        holder.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onScrollStarted(int scrollOffsetY, int scrollExtentY) {
        holder.scrollStarted = true;
    }

    @Override
    public final void onScrollEnded(int scrollOffsetY, int scrollExtentY) {
        holder.scrollStarted = false;
        holder.requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Once the page consumes a scroll update, tracking stops, so the holder does not go on to
     * treat that scroll as an edge swipe.
     */
    @Override
    public final void onScrollUpdateGestureConsumed() {
        holder.scrollStarted = false;
        holder.requestDisallowInterceptTouchEvent(false);
    }
}
