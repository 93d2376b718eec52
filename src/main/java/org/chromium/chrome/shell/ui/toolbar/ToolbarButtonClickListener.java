/*
 * Closes the toolbar menu whenever any view this handler is attached to is clicked, whatever that
 * view is.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;

final class ToolbarButtonClickListener implements View.OnClickListener {
	private ToolbarMenu listener;
	
    ToolbarButtonClickListener(ToolbarMenu toolbarMenu) {
        listener = toolbarMenu;
    }

    @Override
    public final void onClick(View view) {
        listener.hideMenu();
	}
}
