/*
 * Sends a click on the attached view to the tab manager's tryShowGallery, with true for both
 * flags.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;

import org.chromium.chrome.shell.ui.TabManager;

public final class NewTabClickListener implements View.OnClickListener {

    private TabManager tabManager;

    public NewTabClickListener(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public final void onClick(View view) {
        tabManager.tryShowGallery(true, true);
    }
}
