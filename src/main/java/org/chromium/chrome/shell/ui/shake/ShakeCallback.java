package org.chromium.chrome.shell.ui.shake;

import org.chromium.chrome.shell.ui.MelsaVioActivity;

/**
 * Pages the current tab up or down. It does nothing while MelsaVioActivity.mTabManager is null.
 */
public class ShakeCallback {
	
	public ShakeCallback(MelsaVioActivity caller) {
		
	}

	public void previousPage() {
		if (MelsaVioActivity.mTabManager != null) {
			MelsaVioActivity.mTabManager.getCurrentTab().pageUp();
		}
	}

	public void nextPage() {
		if (MelsaVioActivity.mTabManager != null) {
			MelsaVioActivity.mTabManager.getCurrentTab().pageDown();
		}
	}
}
