/*
 * Closes the add-to-new-tab-page activity with finish when the back control is tapped.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private AddNtpActivity activity;

	BackClickListener(AddNtpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
