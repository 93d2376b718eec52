/*
 * Shows the soft keyboard when the find bar's search field gains focus and hides it when focus
 * leaves, passing the focus flag straight through.
 */
package org.chromium.chrome.shell.ui.findbar;

import android.view.View;

import org.chromium.chrome.shell.translate.CommonUtils;

final class FindBarFocusListener implements View.OnFocusChangeListener {
	private FindBarSetupTask owner;

	FindBarFocusListener(FindBarSetupTask setupTask) {
		this.owner = setupTask;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		CommonUtils.toggleSoftInput(this.owner.controller.context,
				this.owner.controller.editText, hasFocus);
	}
}
