/*
 * Feeds every touch on the back/forward button to that button's gestureDetector and returns false,
 * so the view still runs its own click and pressed-state handling.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.MotionEvent;
import android.view.View;

final class BackForwardTouchListener implements View.OnTouchListener {
    private BackForwardButton backForwardButton;

    BackForwardTouchListener(BackForwardButton backForwardButton) {
        this.backForwardButton = backForwardButton;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        backForwardButton.gestureDetector.onTouchEvent(event);
        return false;
    }
}
