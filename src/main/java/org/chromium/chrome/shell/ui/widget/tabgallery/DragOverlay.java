package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.view.View;
import android.view.ViewGroup;

/**
 * The layer above the page in which a dragged tile's snapshot follows the finger. The offsets are
 * where the finger grabbed the tile; the margins place the layer over the gallery.
 */
final class DragOverlay {
    final ViewGroup container;
    View dragImage;
    int offsetX;
    int offsetY;
    int marginX;
    int marginY;

    DragOverlay(View attachView) {
        container = (ViewGroup) attachView;
    }

    /** Removes the last drag's snapshot and hides the layer until the next drag shows it. */
    final void prepare() {
        if (dragImage != null) {
            container.removeView(dragImage);
            dragImage = null;
        }
        container.setVisibility(View.GONE);
    }
}
