/*
 * When the clip finishes after the activity's experience has started, turns looping off, stops the
 * player and hides firstVideo; before that, completion does nothing and looping continues.
 */
package org.chromium.chrome.shell.ui.shake;

import android.media.MediaPlayer;
import android.view.View;

final class ShakeCompletionListener implements MediaPlayer.OnCompletionListener {

    private ShakeSettingActivity activity;

    ShakeCompletionListener(ShakeSettingActivity a) {
        activity = a;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if(activity.experienceStarted){
            mediaPlayer.setLooping(false);
            mediaPlayer.stop();
            activity.firstVideo.setVisibility(View.GONE);
        }
    }
}
