/*
 * Click handler for the edit-mode done view; it leaves edit mode, and does nothing if the page is
 * not in it.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.view.View;

final class NewTabBackListener implements View.OnClickListener {
    private NewTabNativePage mHost;

    NewTabBackListener(NewTabNativePage page) {
        mHost = page;
    }

    @Override
    public final void onClick(View view) {
        mHost.exitEditMode();
    }
}
