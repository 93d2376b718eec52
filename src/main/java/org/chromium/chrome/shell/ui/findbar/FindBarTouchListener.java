/*
 * Consumes every touch on the find bar so it does not pass to views beneath.
 */
package org.chromium.chrome.shell.ui.findbar;

import android.view.MotionEvent;
import android.view.View;

final class FindBarTouchListener implements View.OnTouchListener {
	FindBarTouchListener(FindBarSetupTask setupTask) {
	}

	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
