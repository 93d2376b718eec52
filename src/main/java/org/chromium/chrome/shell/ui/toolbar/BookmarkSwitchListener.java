/*
 * Handles clicks on the bookmark auto-sync switch: it reads the switch's current state, logs an
 * open or close event, flips the switch itself and saves the new state under the autosync_bookmark
 * preference.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.Context;
import android.support.design.widget.AppUtils;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

final class BookmarkSwitchListener implements View.OnClickListener{
	private Context context;
    private UserCenterActivity activity;
    private SwitchCompat syncCheckBox;

    BookmarkSwitchListener(UserCenterActivity activity, SwitchCompat syncCheckBox, Context context) {
        this.activity = activity;
		this.syncCheckBox = syncCheckBox;
		this.context = context;
    }

    @Override
    public final void onClick(View view) {
	    // The state is read before the toggle, so an unchecked switch logs an open event and then
	    // becomes checked; the saved preference always equals the new switch state.
	    boolean isChecked = syncCheckBox.isChecked();
        if (!isChecked) {
        	AppUtils.trackEvent(activity, "usercenter_open_bookmarks");
        } else {
        	AppUtils.trackEvent(activity, "usercenter_close_bookmarks");
        }
        syncCheckBox.setChecked(!isChecked);
        AppUtils.putBoolean(context, "autosync_bookmark", !isChecked);
    }
}
