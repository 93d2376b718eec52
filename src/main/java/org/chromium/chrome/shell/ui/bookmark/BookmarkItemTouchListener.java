/*
 * Records each touched row in the adapter before passing the event to the shared GestureDetector,
 * so the gesture listener reads the right row's tag. The detector's result decides whether the
 * touch is consumed.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.MotionEvent;
import android.view.View;

final class BookmarkItemTouchListener implements View.OnTouchListener {
    private BookmarkListAdapter adapter;

    BookmarkItemTouchListener(BookmarkListAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.adapter.touchedView = view;
        return this.adapter.gestureDetector.onTouchEvent(motionEvent);
    }
}
