/*
 * Finishes the strip's slide-up started by hideSuggestions: when the animation ends, it hides the
 * suggestion container and brings back the URL bar shadow.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.animation.Animator;
import android.view.View;

final class SuggestionHideAnimatorListener implements Animator.AnimatorListener {
    private OmniboxSuggestionController omnibox;

    SuggestionHideAnimatorListener(OmniboxSuggestionController controller) {
        omnibox = controller;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Only the end callback acts, so a cancelled slide leaves the container visible.
        omnibox.container.setVisibility(View.GONE);
        omnibox.tabManager.setUrlBarShadowVisible(true);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }
}
