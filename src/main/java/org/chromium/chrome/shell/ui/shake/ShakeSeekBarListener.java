/*
 * Sets the activity's sensitivity only when the seek bar is released: it logs a tracking event and
 * converts the final progress through progressToSensitivity. Intermediate progress and touch
 * starts change nothing.
 */
package org.chromium.chrome.shell.ui.shake;

import android.widget.SeekBar;

final class ShakeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private ShakeSettingActivity activity;

    ShakeSeekBarListener(ShakeSettingActivity shakeSettingActivity) {
        activity = shakeSettingActivity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        android.support.design.widget.AppUtils.trackEvent(activity, "shake_setting_seekbar");
        activity.sensitivity = ShakeSettingActivity.progressToSensitivity(activity, seekBar.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
}
