/*
 * At the end of a clip, stops the player once the activity's shake setting is enabled; while it is
 * not, looping playback keeps running.
 */
package org.chromium.chrome.shell.ui.shake;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private ShakeSettingActivity activity;

    VideoCompletionListener(ShakeSettingActivity a) {
        activity = a;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if(activity.shakeEnabled){
            mediaPlayer.setLooping(false);
            mediaPlayer.stop();
        }
    }
}
