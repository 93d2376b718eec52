/*
 * Acts on each shake reported by ShakeDetector2 according to the activity's current step. Steps 2
 * and 3 store the shake's force as the activity's sensitivity and start the scroll animation,
 * whose end listener registers the detector again. Step 4 compares the force with that stored
 * sensitivity and fades in a success or failure message.
 */
package org.chromium.chrome.shell.ui.shake;

import android.view.View;

import com.melsavio.browser_phone.R;

public class ShakeCallback2 {

    final ShakeSettingActivity activity;

    ShakeCallback2(ShakeSettingActivity sa) {
        activity = sa;
    }

    public void onShake(float force) {
        // Only the first calibration shake is tracked and marks shaking as enabled; step 3 just
        // records the force again.
        if(activity.currentStep == 2){
            android.support.design.widget.AppUtils.trackEvent(activity, "shake_setting_start_shake");
            ShakeDetector2.unregister();
            activity.sensitivity = force;
            ShakeSettingActivity.markShakeEnabled(activity, true);
            ShakeSettingActivity.animateReadScroll(activity);
        } else if(activity.currentStep == 3) {
            ShakeDetector2.unregister();
            activity.sensitivity = force;
            ShakeSettingActivity.animateReadScroll(activity);
        } else if(activity.currentStep == 4) {
            String title = null;
            String summary = null;
            int titleIco = 0;
            // A shake at least as strong as the calibrated one passes: with a sensitivity of 4.0,
            // a force of 4.0 succeeds and 3.9 fails.
            if(force >= activity.sensitivity) {
                title = activity.getResources().getString(R.string.shake_setting_shake_phone_success);
                summary = activity.getResources().getString(R.string.shake_setting_shake_phone_success_summary);
                titleIco = R.drawable.shake_setting_check_success;
                ShakeDetector2.unregister();
                ShakeSettingActivity.animateReadScroll(activity);
            } else {
                title = activity.getResources().getString(R.string.shake_setting_shake_phone_fail);
                summary = activity.getResources().getString(R.string.shake_setting_shake_phone_fail_summary);
                titleIco = R.drawable.shake_setting_check_fail;
                // The detector unregistered itself before this call, so a failed test registers it
                // again here to let the user retry without the animation.
                ShakeDetector2.register();
            }

            activity.flipTitle.setCompoundDrawablesWithIntrinsicBounds(titleIco, 0, 0, 0);
            activity.flipTitle.setText(title);
            activity.flipSummary.setText(summary);
            activity.seekBarTitle.setVisibility(View.GONE);
            activity.flipSummary.setVisibility(View.VISIBLE);
            activity.flipTitle.setVisibility(View.VISIBLE);
            activity.flipSummary.clearAnimation();
            activity.flipTitle.clearAnimation();
            // Alpha goes back to 0 before each 1200 ms fade, so every attempt replays the fade
            // from invisible.
            activity.flipSummary.setAlpha(0);
            activity.flipSummary.animate().alpha(1).setDuration(1200).start();
            activity.flipTitle.setAlpha(0);
            activity.flipTitle.animate().alpha(1).setDuration(1200).start();
        }
    }
}
