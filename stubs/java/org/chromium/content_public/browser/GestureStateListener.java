// Stand-in for the Chromium engine (org.chromium.content_public.browser): gesture callbacks from
// the page view (ContentViewCore reports taps, scrolls and flings).
package org.chromium.content_public.browser;

public abstract class GestureStateListener {
    public void onPinchStarted() {}

    public void onPinchEnded() {}

    public void onFlingStartGesture(int vx, int vy, int scrollOffsetY, int scrollExtentY) {}

    public void onFlingEndGesture(int scrollOffsetY, int scrollExtentY) {}

    public void onScrollStarted(int scrollOffsetY, int scrollExtentY) {}

    public void onScrollEnded(int scrollOffsetY, int scrollExtentY) {}

    public void onScrollUpdateGestureConsumed() {}

    public void onSingleTap(boolean consumed, int x, int y) {}
}
