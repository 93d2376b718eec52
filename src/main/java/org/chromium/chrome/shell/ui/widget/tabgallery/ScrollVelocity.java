package org.chromium.chrome.shell.ui.widget.tabgallery;

/**
 * The horizontal scroll of one gesture: the run before the last change of direction and the run
 * since.
 */
final class ScrollVelocity {
    float previousDelta;
    float currentDelta;

    final float getDistance() {
        return previousDelta + currentDelta;
    }
}
