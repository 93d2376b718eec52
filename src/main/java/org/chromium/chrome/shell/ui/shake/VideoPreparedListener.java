/*
 * Once the clip is prepared, turns looping off if shaking is already enabled. Otherwise it starts
 * looping playback and posts a VideoHideRunnable on the video view, which hides the activity's
 * firstVideo and the given view 600 ms later.
 */
package org.chromium.chrome.shell.ui.shake;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    /**
     * Package-visible together with view, because VideoHideRunnable reads both.
     */
    final ShakeSettingActivity activity;
    final View view;
    private VideoView videoView;

    VideoPreparedListener(ShakeSettingActivity shakeSettingActivity, VideoView videoView, View view)
    {
        this.activity = shakeSettingActivity;
        this.videoView = videoView;
        this.view = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        if(activity.shakeEnabled) {
            mediaPlayer.setLooping(false);
        } else {
            videoView.postDelayed(new VideoHideRunnable(this), 600);
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        }
    }
}
