/*
 * Describes one cut-out on the guide overlay: an anchor view, a shape, and a corner radius used
 * only by ROUND_RECTANGLE.
 */
package org.chromium.chrome.shell.ui.newbieguide;

import android.view.View;

/**
 * highlight's configuration
 */
public final class Highlight {
    public int radius;
    View anchorView;
    HighlightShape shape;

    public Highlight(View anchorView, HighlightShape shape) {
        this.shape = shape;
        this.anchorView = anchorView;
    }
}
