/*
 * Handles the find bar's close button by stopping and destroying any find bridge, clearing the
 * controller's reference, then hiding the bar and refocusing the current tab.
 */
package org.chromium.chrome.shell.ui.findbar;

import android.view.View;

final class FindBarCloseListener implements View.OnClickListener {
	private FindBarSetupTask owner;

	FindBarCloseListener(FindBarSetupTask setupTask) {
		this.owner = setupTask;
	}

	public final void onClick(View v) {
		if (this.owner.controller.findBridge != null) {
			this.owner.controller.findBridge.stopFinding();
			this.owner.controller.findBridge.destroy();
		}

		this.owner.controller.findBridge = null;
		this.owner.controller.hideFindBar();
	}
}
