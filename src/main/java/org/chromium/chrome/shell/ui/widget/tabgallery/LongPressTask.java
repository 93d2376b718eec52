/*
 * Runs after the long-press timeout that TabGallery2 posts on touch down. If the press is still
 * active and the down point and the latest touch point fall on the same child, it calls the
 * gallery's long-click listener with that child. It then sets touchState to 2, so the following
 * ACTION_UP does not also produce a click.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.view.View;
import android.widget.AdapterView;

final class LongPressTask implements Runnable {

    private TabGallery2 gallery;

    LongPressTask(TabGallery2 gallery) {
        this.gallery = gallery;
    }

    public final void run() {
        if (gallery.touchState == 1) {
            int downIndex = gallery.findChildAt(-1, gallery.pressX, gallery.pressY);
            int currIndex = gallery.findChildAt(-1, gallery.lastTouchX, gallery.lastTouchY);

            if (downIndex != -1 && downIndex == currIndex) {
                View view = gallery.getChildAt(downIndex);
                long longPressId = gallery.adapter.getItemId(downIndex);
                AdapterView.OnItemLongClickListener handler = gallery.getOnItemLongClickListener();

                if (handler != null) {
                    handler.onItemLongClick(gallery, view, downIndex,
                            longPressId);
                }
                gallery.touchState = 2;
            }
        }
    }

}
