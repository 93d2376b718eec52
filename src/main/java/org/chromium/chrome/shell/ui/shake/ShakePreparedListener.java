/*
 * Once the clip is prepared, turns looping off if the activity's experience has already started.
 * Otherwise it starts looping playback and, 600 ms later, a ShakePreparedRunnable hides the view
 * given here.
 */
package org.chromium.chrome.shell.ui.shake;

import android.media.MediaPlayer;
import android.view.View;

final class ShakePreparedListener implements MediaPlayer.OnPreparedListener {

    private ShakeSettingActivity activity;
    /**
     * Package-visible so that ShakePreparedRunnable can hide it.
     */
    final View view;

    ShakePreparedListener(ShakeSettingActivity shakePreparedListener, View view) {
        activity = shakePreparedListener;
        this.view = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        if(activity.experienceStarted) {
            mediaPlayer.setLooping(false);
        } else {
            activity.firstVideo.postDelayed(new ShakePreparedRunnable(this), 600);
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        }
    }
}
