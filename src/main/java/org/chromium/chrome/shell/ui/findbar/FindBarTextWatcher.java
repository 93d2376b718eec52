/*
 * Restarts the search on every edit: it stops any running find, records the new text as the
 * controller's query, and either starts a forward search or clears the info text when the field is
 * empty.
 */
package org.chromium.chrome.shell.ui.findbar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class FindBarTextWatcher implements TextWatcher {
	private FindBarSetupTask owner;

	FindBarTextWatcher(FindBarSetupTask setupTask) {
		this.owner = setupTask;
	}

	public final void onTextChanged(CharSequence text, int start, int before,
                                    int count) {
	}

	public final void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	public final void afterTextChanged(Editable editable) {
		// The earlier search is stopped before the query changes, even when the new text is empty.
		if (this.owner.controller.findBridge != null) {
			this.owner.controller.findBridge.stopFinding();
		}

        this.owner.controller.query = editable.toString();
		if (!TextUtils.isEmpty(this.owner.controller.query)) {
			if (this.owner.controller.findBridge != null) {
				this.owner.controller.findBridge.startFinding(
						this.owner.controller.query, true, false);
			}
		} else {
			this.owner.controller.infoView.setText("");
		}

	}
}
