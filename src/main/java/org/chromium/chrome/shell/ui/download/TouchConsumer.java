package org.chromium.chrome.shell.ui.download;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for handling touch event. Prevents event propagation to the browser.
 */
final class TouchConsumer implements View.OnTouchListener {
    TouchConsumer(DownloadNativePage activity) {
    }

    /**
     * Returning true consumes every touch on the button bar, so none reach the list or content
     * beneath.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Intercept all motion event so that it is not forwarded to the contents.
        return true;
    }
}
