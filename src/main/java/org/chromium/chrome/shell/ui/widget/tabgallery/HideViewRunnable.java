/*
 * Hides the dragged tab 50 ms after its floating snapshot appears, so only the snapshot shows
 * during the drag.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.view.View;

final class HideViewRunnable implements Runnable {
	private View view;

	HideViewRunnable(ReorderableTabGallery gallery, View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.setVisibility(View.INVISIBLE);
	}
}
