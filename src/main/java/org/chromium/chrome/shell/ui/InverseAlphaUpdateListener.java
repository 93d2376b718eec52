/*
 * Mirror of AlphaUpdateListener: the toolbar alpha is one minus the animated value. An animated
 * 0.25 gives alpha 0.75, so an animation from 0 to 1 fades the toolbar out.
 */
package org.chromium.chrome.shell.ui;

import android.animation.ValueAnimator;

final class InverseAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private TabManager tabManager;

    InverseAlphaUpdateListener(TabManager manager) {
        tabManager = manager;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = 1.0f - (Float) animation.getAnimatedValue();
        tabManager.setToolbarAlpha(value);
    }
}
