/*
 * Turns a long press on a grid tile into edit mode after a short delay.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.view.View;
import android.widget.AdapterView;

final class NtpItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewTabNativePage mPage;

    NtpItemLongClickListener(NewTabNativePage page) {
        mPage = page;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Only standalone pages react, and never at the last position, which holds the add tile.
        // Returning true consumes the press.
        if (mPage.mHost == null && position != NewTabNativePage.getAdapter(mPage).getItems().size() - 1) {
            NewTabNativePage.getGridView(mPage).cancelPress();
            if (!mPage.mInEditMode) {
                // Hides the pressed tile on its next getView; the redraw from entering edit mode
                // provides that call.
                NewTabNativePage.getAdapter(mPage).setHighlightPosition(position);
            }
            NewTabNativePage.getGridView(mPage).postDelayed(new EditModeRunnable( this ), 100L);
            return true;
        }
        return false;
    }
}
