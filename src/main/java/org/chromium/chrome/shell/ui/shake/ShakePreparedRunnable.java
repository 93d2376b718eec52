/*
 * Hides the view held by its ShakePreparedListener; it is posted 600 ms after looping playback
 * starts.
 */
package org.chromium.chrome.shell.ui.shake;

import android.view.View;

final class ShakePreparedRunnable implements Runnable {

    private ShakePreparedListener listener;

    ShakePreparedRunnable(ShakePreparedListener shakePreparedListener) {
        listener = shakePreparedListener;
    }

    @Override
    public final void run() {
        listener.view.setVisibility(View.GONE);
    }
}
