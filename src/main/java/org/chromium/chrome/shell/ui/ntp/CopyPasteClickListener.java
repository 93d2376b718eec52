/*
 * Handles clicks for the page's copy-URL and paste-and-go views. It records a tracking event named
 * after the action, then calls the matching static NewTabNativePage helper.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.view.View;

import com.melsavio.browser_phone.R;

final class CopyPasteClickListener implements View.OnClickListener {
	private NewTabNativePage page;

	CopyPasteClickListener(NewTabNativePage page) {
		this.page = page;
	}

	@Override
    public final void onClick(final View v) {
        // Dispatches on view id; clicks from any other view do nothing.
        switch (v.getId()) {
	        case R.id.newtab_nativepager_copy_url:
	        	android.support.design.widget.AppUtils.trackEvent(NewTabNativePage.getContext(page),
	                    "copy_url");
	        	NewTabNativePage.copyCurrentUrl(page);
	        	break;
	        case R.id.newtab_nativepager_paste_goto:
	        	android.support.design.widget.AppUtils.trackEvent(NewTabNativePage.getContext(page),
	                    "paste_and_go");
	        	NewTabNativePage.pasteAndGo(page);
	        	break;
        }
	}
}
