/*
 * Treats the back key on the logout dialog like its left button: it clears
 * keep_bookmark_after_logout and dismisses the dialog.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.DialogInterface;
import android.support.design.widget.AppUtils;
import android.view.KeyEvent;

final class LogoutKeyListener implements DialogInterface.OnKeyListener {
    private UserCenterActivity activity;

    LogoutKeyListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first back event is consumed; repeats from a held key, and every other key,
        // return false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        AppUtils.putBoolean(activity, "keep_bookmark_after_logout", false);
		activity.dialog.dismiss();
		return true;
		}
		else {
		return false;
		}
    }
}
