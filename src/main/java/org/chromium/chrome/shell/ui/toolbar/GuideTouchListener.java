/*
 * Filters touches on the long-press guide popup: it compares each touch's screen coordinates with
 * the guide view's on-screen bounds and hides the guide when a press lands inside it.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.MotionEvent;
import android.view.View;

final class GuideTouchListener implements View.OnTouchListener {
    private WorldBallLongPressGuide guide;

    GuideTouchListener(WorldBallLongPressGuide guide) {
        this.guide = guide;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw event coordinates are screen-based, so the view's position comes from
        // getLocationOnScreen to compare in the same space; both edges count as inside.
        int[] location = new int[2];
        guide.guideView.getLocationOnScreen(location);
        int y0 = location[1];
        int mh = guide.guideView.getMeasuredHeight();

        int x0 = location[0];
        int mw = guide.guideView.getMeasuredWidth();

        boolean xOk = x0 <= motionEvent.getRawX() && motionEvent.getRawX() <= x0 + mw;
        boolean yOk = y0 <= motionEvent.getRawY() && motionEvent.getRawY() <= y0 + mh;

        boolean isOutside = !xOk || !yOk;

        // A press outside the guide is consumed without hiding it, so the popup stays up; every
        // non-down action returns false and is left for other handling.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isOutside) {
            return true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !isOutside) {
            guide.hide();
            return true;
        }

        return false;
    }
}
