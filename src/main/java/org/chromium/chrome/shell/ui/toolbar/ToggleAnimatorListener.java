/*
 * When the style-switch animation ends, shows the gallery and hides the page list if the owner is
 * in card style, and does the reverse otherwise.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ToggleAnimatorListener extends AnimatorListenerAdapter {

    private TabContainer owner;

    ToggleAnimatorListener(TabContainer owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // cardStyle is read when the animation ends, so the views follow its value at that moment.
        if (owner.cardStyle) {
            owner.currentGallery.setVisibility(View.VISIBLE);
            owner.pageList.setVisibility(View.GONE);
        } else {
            owner.currentGallery.setVisibility(View.GONE);
            owner.pageList.setVisibility(View.VISIBLE);
        }
    }
}
