/*
 * A ReorderableTabGallery whose callers can set the column count and force a remeasure and
 * relayout of its items.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.content.Context;
import android.util.AttributeSet;

import org.chromium.chrome.shell.ui.widget.tabgallery.ReorderableTabGallery;

public class NewTabGridView extends ReorderableTabGallery {

    public NewTabGridView(Context context) {
        super(context);
    }

    public NewTabGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setColumnCount(int column) {
        // A column count of zero or less is clamped to one.
        if (column <= 0) column = 1;
        columnCount = column;
    }

    public final void measureContentHeight(boolean flag) {
        // Remeasures first, so layoutItems works from the new size.
        remeasure();
        layoutItems(-1, false, false);
    }
}
