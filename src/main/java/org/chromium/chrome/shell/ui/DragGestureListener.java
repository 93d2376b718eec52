/*
 * Feeds the platform gesture detector's results back into a DragViewHolder. Scrolls and flings
 * mark that a scroll has started, which the holder's intercept logic needs before it checks for a
 * horizontal edge swipe. A single tap clears the flag and allows ancestors to intercept touches
 * again.
 */
package org.chromium.chrome.shell.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
    private DragViewHolder holder;

    DragGestureListener(DragViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        holder.scrollStarted = false;
        holder.requestDisallowInterceptTouchEvent(false);
        return super.onSingleTapUp(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float
            distanceY) {
        holder.scrollStarted = true;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        holder.scrollStarted = true;
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
