/*
 * Re-runs the compositor view's layout on every animator frame, so the toolbar layer tracks the
 * visible content offset while it animates.
 */
package org.chromium.chrome.shell.ui;

import android.animation.ValueAnimator;

final class ToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    ToolbarAnimationListener(CompositorRenderView compositorRenderView) {
        this.compositorView = compositorRenderView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.compositorView.onCompositorLayout();
    }

    private CompositorRenderView compositorView;
}
