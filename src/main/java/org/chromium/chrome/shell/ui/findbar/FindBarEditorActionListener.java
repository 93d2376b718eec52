/*
 * Hides the soft keyboard when the search field reports the IME Done action or an Enter key press,
 * and consumes only those events.
 */
package org.chromium.chrome.shell.ui.findbar;

import android.view.KeyEvent;
import android.widget.TextView;

import org.chromium.chrome.shell.translate.CommonUtils;

final class FindBarEditorActionListener implements TextView.OnEditorActionListener {
	private FindBarSetupTask owner;

	FindBarEditorActionListener(FindBarSetupTask setupTask) {
		this.owner = setupTask;
	}

	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		// 6 is EditorInfo.IME_ACTION_DONE, and 66 with action 0 is an Enter key-down, so a single
		// Enter press is handled once rather than also on release.
		if (actionId == 6
				|| (event != null && event.getKeyCode() == 66 && event.getAction() == 0)) {
			CommonUtils.toggleSoftInput(this.owner.controller.context, view,
					false);
			handled = true;
		}

		return handled;
	}
}
