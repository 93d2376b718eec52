/*
 * Hides the activity's firstVideo, when it exists, and the view held by its VideoPreparedListener;
 * it is posted 600 ms after looping playback starts.
 */
package org.chromium.chrome.shell.ui.shake;

import android.view.View;

final class VideoHideRunnable implements Runnable {

    private VideoPreparedListener listener;

    VideoHideRunnable(VideoPreparedListener videoPreparedListener) {
        listener = videoPreparedListener;
    }

    @Override
    public final void run() {
        if(listener.activity.firstVideo != null) {
            listener.activity.firstVideo.setVisibility(View.GONE);
        }
        listener.view.setVisibility(View.GONE);
    }
}
