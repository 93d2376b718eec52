/*
 * Wraps a platform GestureDetector that calls back into this object and passes each recognised
 * gesture on to the listener. The owner must route its view's touch events through onTouchEvent.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touch events of a view into the callbacks of a BackForwardGestureListener.
 */
public final class BackForwardGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private final BackForwardGestureListener listener;
    private final GestureDetector detector;

    public BackForwardGestureDetector(Context context, BackForwardGestureListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, this);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE is answered before the detector sees it, and the listener's return value
        // becomes the result.
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            return listener.onTouchOutside();
        }
        return detector.onTouchEvent(event);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        listener.onTouchDown(e);
        // Returning true keeps the rest of the gesture coming.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // Fires on the release of a tap even when a second tap may follow, unlike
        // onSingleTapConfirmed, which waits until a double tap is ruled out.
        return listener.onClick(e);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return listener.onSingleTap(e);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return listener.onDoubleTap(e);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // A long press fires both listener callbacks, onLongClick first. Their results are dropped
        // because the platform callback returns nothing.
        listener.onLongClick(e);
        listener.onLongPress(e);
    }
}
