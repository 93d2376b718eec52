/*
 * Dismisses the guide on any touch of the overlay and returns false, so the event is not reported
 * as consumed.
 */
package org.chromium.chrome.shell.ui.newbieguide;

import android.view.MotionEvent;
import android.view.View;

final class GuideTouchDismissListener implements View.OnTouchListener {
    private NewbieGuide owner;

    GuideTouchDismissListener(NewbieGuide guide) {
        this.owner = guide;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        this.owner.dismiss();
        return false;
    }
}
