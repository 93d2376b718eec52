/*
 * Shows and hides the URL progress bar around its animation. On start, it makes the view visible
 * and fully opaque with its pivot on the left edge; on end or cancel, it hides the view. Each
 * visibility change is skipped while pendingReset is set.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.animation.Animator;
import android.view.View;

final class UrlProgressAnimatorListener implements Animator.AnimatorListener {
    private UrlProgressView progressView;

    UrlProgressAnimatorListener(UrlProgressView view) {
        progressView = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (!progressView.pendingReset) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setAlpha(1.0f);
            // A pivot of 0 anchors any scale or rotation at the left edge of the view.
            progressView.setPivotX(0.0f);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!progressView.pendingReset) {
            progressView.setVisibility(View.INVISIBLE);
        }
        // lastProgress returns to -1 after every end, even with pendingReset set. Cancel leaves
        // it as is.
        progressView.lastProgress = -1;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Cancel hides the view the same way as end, but leaves lastProgress unchanged.
        if (!progressView.pendingReset) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }
}
