package org.chromium.chrome.shell.ui.dialog;

import android.view.MotionEvent;

/**
 * Receives the gestures that BackForwardGestureDetector recognises. Every callback does nothing
 * by default and reports the event as not consumed.
 */
public abstract class BackForwardGestureListener {

    public void onTouchDown(MotionEvent event) {
    }

    /** A tap, reported at once on release. */
    public boolean onClick(MotionEvent event) {
        return false;
    }

    /** A tap that was confirmed not to start a double tap. */
    public boolean onSingleTap(MotionEvent event) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    public boolean onLongClick(MotionEvent event) {
        return false;
    }

    public boolean onLongPress(MotionEvent event) {
        return false;
    }

    /** A touch outside the view, reported as ACTION_OUTSIDE. */
    public boolean onTouchOutside() {
        return false;
    }
}
