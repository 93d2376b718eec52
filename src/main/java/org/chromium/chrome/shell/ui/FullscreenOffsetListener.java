/*
 * Keeps the toolbar, URL bar, URL-bar shadow and home button in step with the fullscreen manager's
 * content offset, and stores the offsets in shared TabManager fields. Views move only when no
 * gallery, world selector or wrench menu is showing and the URL bar is not being edited.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.chrome.browser.fullscreen.ChromeFullscreenManager.FullscreenListener;

final class FullscreenOffsetListener implements FullscreenListener {
    private TabManager tabManager;

    FullscreenOffsetListener(TabManager manager) {
        tabManager = manager;
    }

    @Override
    public final void onVisibleContentOffsetChanged(float offset) {
        // While any of these overlays is up, the offset is not even recorded. The first change
        // after the overlay closes is therefore compared against the older stored value.
        if (!(tabManager.isGalleryShowing()
                || tabManager.isWorldSelectorVisible()
                || (tabManager.toolbar != null
                && tabManager.toolbar.getWrenchMenu() != null
                && tabManager.toolbar.getWrenchMenu().isMenuShowing()))) {
            // Float.compare skips a repeated identical offset, so views move only on a real
            // change.
            if (Float.compare(tabManager.visibleContentOffset, offset) != 0) {
                tabManager.visibleContentOffset = offset;
                // While the URL bar is being edited, the new offset is stored but nothing moves.
                if (!tabManager.urlBar.isEditing()) {
                    float effectiveOffset;
                    // Example: with a toolbar height of 100, offset 30 gives a translation of 70.
                    // Offset 120 gives -20, which is clamped to 0, so the toolbar's translation is
                    // never negative.
                    float toolbarOffset = tabManager.toolbar.getHeight() - offset;
                    if (toolbarOffset < 0.0f) {
                        effectiveOffset = 0.0f;
                    } else {
                        effectiveOffset = toolbarOffset;
                    }
                    tabManager.toolbar.setTranslationY(effectiveOffset);
                    int height = tabManager.urlBar.getHeight();
                    // The URL bar and its shadow slide with the offset. With a height of 56,
                    // offset 30 gives -26, partly above the top; offset 56 gives 0, fully in
                    // place.
                    tabManager.urlBar.setTranslationY(offset - height);
                    tabManager.urlBarShadow.setTranslationY(offset - height);
                    // The home button follows the same clamped rule unless fullScreenShowBall is
                    // set.
                    if (!tabManager.fullScreenShowBall) {
                        float hbOffset = tabManager.homeButton.getHeight() - offset;
                        if (hbOffset < 0.0f) {
                            effectiveOffset = 0.0f;
                        } else {
                            effectiveOffset = hbOffset;
                        }
                        tabManager.homeButton.setTranslationY(effectiveOffset);
                    }
                }
            }
        }
    }

    @Override
    public final void onToggleOverlayVideoMode(boolean enabled) {
    }

    @Override
    public final void onContentOffsetChanged(float offset) {
        // Only records the value; no view moves here.
        if (Float.compare(tabManager.contentOffset, offset) != 0) {
            tabManager.contentOffset = offset;
        }
    }
}
