/*
 * Updates the activity's sensitivity from the seek bar only when the user lets go, converting the
 * final progress through progressToSensitivity and logging a tracking event. Touch starts and
 * progress changes during the drag are ignored.
 */
package org.chromium.chrome.shell.ui.shake;

import android.widget.SeekBar;

final class ShakeSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    private ShakeSettingActivity activity;

    ShakeSeekBarChangeListener(ShakeSettingActivity a) {
        activity = a;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

        android.support.design.widget.AppUtils.trackEvent(activity, "shake_setting_seekbar");

        activity.sensitivity = ShakeSettingActivity.progressToSensitivity(activity, seekBar.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // nothing
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // nothing
    }
}
