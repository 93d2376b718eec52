/*
 * Receives row clicks as the clicked child view and the row's adapter position.
 */
package org.chromium.chrome.shell.ui.pagelist;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int i);
}
