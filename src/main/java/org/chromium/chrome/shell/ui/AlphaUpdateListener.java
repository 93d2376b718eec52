/*
 * Passes each frame of a float animation straight to TabManager.setToolbarAlpha, so the toolbar
 * alpha follows the animated value. The animator must produce Float values, or the cast fails.
 */
package org.chromium.chrome.shell.ui;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private TabManager tabManager;

    AlphaUpdateListener(TabManager manager) {
        tabManager = manager;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        tabManager.setToolbarAlpha(value);
    }
}
