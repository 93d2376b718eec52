package org.chromium.chrome.shell.ui.dialog;

import android.widget.ListView;

/**
 * Turns the pages of a native page's list: direction 0 is one screen up, 1 one screen down and
 * 2 back to the top. Without a list it does nothing.
 */
public final class PageScroller {
    private final ListView listView;

    public PageScroller() {
        this(null);
    }

    public PageScroller(ListView listView) {
        this.listView = listView;
    }

    public final void scroll(int direction, boolean smooth) {
        if (listView == null) {
            return;
        }
        if (direction == 2) {
            if (smooth) {
                listView.smoothScrollToPosition(0);
            } else {
                listView.setSelection(0);
            }
            return;
        }
        // One page is the list's visible height, less a little overlap to keep the reader's place.
        int page = listView.getHeight() * 9 / 10;
        listView.smoothScrollBy(direction == 0 ? -page : page, smooth ? 300 : 0);
    }
}
