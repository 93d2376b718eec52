/*
 * When the context menu popup is dismissed, clears the selected state that onLongPress set on the
 * adapter's touched row.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.widget.PopupWindow;

final class ContextMenuDismissListener implements PopupWindow.OnDismissListener {
    private BookmarkItemGestureListener listener;

    ContextMenuDismissListener(BookmarkItemGestureListener listener) {
        this.listener = listener;
    }

    public final void onDismiss() {
        this.listener.adapter.touchedView.setSelected(false);
    }
}
