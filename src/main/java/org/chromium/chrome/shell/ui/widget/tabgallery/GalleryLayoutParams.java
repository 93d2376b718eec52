/*
 * Per-child layout data for TabGallery2: copying from other params forces width to MATCH_PARENT
 * and turns FILL_PARENT height into WRAP_CONTENT, while the gallery's measure pass fills in
 * position, row and column, where column -1 means full width.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.view.ViewGroup;

public final class GalleryLayoutParams extends ViewGroup.LayoutParams {
    public GalleryLayoutParams(ViewGroup.LayoutParams src) {
        super(src);
        if (width != ViewGroup.LayoutParams.MATCH_PARENT) {
            width = MATCH_PARENT;
        }
        if (height == ViewGroup.LayoutParams.FILL_PARENT) {
            height = WRAP_CONTENT;
        }
    }
    public int columnSpan = 1;
    public int position = -1;
    public int row = -1;
    public int column = -1;

    private static final int[] ATTR_LAYOUT_SPAN = new int[] {
            android.R.attr.layout_span
    };

}
