/*
 * Passes each touch on the toolbar view to the toolbar's gestureDetector and returns false, so the
 * view still handles the event itself.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.MotionEvent;
import android.view.View;

final class ToolbarTouchListener implements View.OnTouchListener {

    private Toolbar toolbar;

    ToolbarTouchListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        toolbar.gestureDetector.onTouchEvent(event);
        //手动向底层传递触摸事件。
        return false;
    }
}
