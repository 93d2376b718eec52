/*
 * Handles the find bar's previous button: when a query exists it hides the keyboard and searches
 * backward, case-insensitively, through the find bridge if one is set.
 */
package org.chromium.chrome.shell.ui.findbar;

import android.text.TextUtils;
import android.view.View;

import org.chromium.chrome.shell.translate.CommonUtils;

final class FindBarPrevListener implements View.OnClickListener {
	private FindBarSetupTask owner;

	FindBarPrevListener(FindBarSetupTask p) {
		this.owner = p;
	}

	public final void onClick(View v) {
		// The query is set by FindBarTextWatcher, so a click before any typing, or with an empty
		// or null query, does nothing.
		if (!TextUtils.isEmpty(this.owner.controller.query)) {
			CommonUtils.toggleSoftInput(this.owner.controller.context,
					this.owner.controller.editText, false);
			if (this.owner.controller.findBridge != null) {
				this.owner.controller.findBridge.startFinding(this.owner.controller.query, false, false);
			}
		}
	}
}
