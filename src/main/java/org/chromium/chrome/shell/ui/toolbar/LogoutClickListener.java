/*
 * Handles the two buttons of the logout confirmation dialog on the user center screen. The left
 * button clears keep_bookmark_after_logout and only closes the dialog. The right button logs an
 * event if the dialog's checkbox is ticked, logs the user out, closes the dialog, tells the tab
 * manager about the logout with the sync account and finishes the activity.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.support.design.widget.AppUtils;
import android.view.View;

import com.melsavio.account.model.UserInfo;
import com.melsavio.browser_phone.R;

final class LogoutClickListener implements View.OnClickListener {
    private UserCenterActivity activity;
    private UserInfo userAccount;
	private UserInfo syncAccount;

    LogoutClickListener(UserCenterActivity activity, UserInfo userAccount, UserInfo syncAccount) {
        this.activity = activity;
        this.userAccount = userAccount;
		this.syncAccount = syncAccount;
    }
	
    @Override
    public final void onClick(View view) {
	    switch (view.getId()) {
	       case R.id.btn_left:
	       AppUtils.putBoolean(activity, "keep_bookmark_after_logout", false);
           activity.dialog.dismiss();
	       break;
	       
	       case R.id.btn_right:
	       if (activity.dialog.isChecked()) {
	           AppUtils.trackEvent(activity, "usercenter_save_data_after_logout");
           }
		   // Logout runs before the tab manager is notified, and finish comes last because the
		   // activity's dialog and tab manager are still read before it.
		   userAccount.logout(activity);
            activity.dialog.dismiss();  
           activity.tabManager.notifyLogout(syncAccount);
            activity.finish();
		   break;
		   default:
		   break;
	     }
        }
}
