/*
 * Shows the scroll-line image while the activity's scroll animation runs and hides it when the
 * animation ends or is cancelled. When an animation ends it registers the shake detector again,
 * because the detector unregisters itself on each shake; from step 2 it first moves the activity
 * to step 3 and flips to the next view.
 */
package org.chromium.chrome.shell.ui.shake;

import android.animation.Animator;
import android.view.View;

final class ShakeAnimatorListener implements Animator.AnimatorListener {

    private ShakeSettingActivity activity;

    ShakeAnimatorListener(ShakeSettingActivity a) {
        activity = a;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        activity.scrollLineImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // nothing
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        activity.scrollLineImage.setVisibility(View.GONE);

        if (activity.currentStep == 2) {
            ShakeSettingActivity.advanceToShakeStep(activity, 3);
            activity.playAnimator.showNext();
            ShakeDetector2.register();
        } else if(activity.currentStep == 3 || activity.currentStep == 4){
            ShakeDetector2.register();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        activity.scrollLineImage.setVisibility(View.GONE);
    }
}
