/*
 * Toolbar touch listener that returns true for every event, so touches never pass through; the
 * activity argument is unused.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    ConsumeTouchListener(BookmarksActivity activity) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 消费工具条上的触摸事件，不向下传递
        return true;
    }
}
