/*
 * Calls TabManager.hideTabTransition when the tab transition animation ends. A cancelled Animator
 * also reports end after cancel, so the transition is hidden in that case too. The start, repeat
 * and cancel callbacks themselves do nothing.
 */
package org.chromium.chrome.shell.ui;

import android.animation.Animator;

final class TabAnimationEndListener implements Animator.AnimatorListener {
    private TabManager tabManager;

    TabAnimationEndListener(TabManager manager) {
        tabManager = manager;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        tabManager.hideTabTransition();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
