/*
 * Receives the result of a bookmark sync started from the user center screen and puts that screen
 * back into its idle state. The manual sync control reappears and the progress view hides
 * whichever way the sync ends. On success it logs an event, shows the last sync time read from the
 * bookmark helper and shows a success toast; otherwise it shows a failure toast.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.support.design.widget.AppUtils;
import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.bookmark.BookmarksNetUpdateHelper;

final class BookmarkSyncResultListener implements BookmarksNetUpdateHelper.BookmarksCheckListener {
    private UserCenterActivity activity;

    BookmarkSyncResultListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(Boolean isSuccess, int errorCode, String errorMsg) {
		// These views change before the success check, so the screen leaves its syncing state on
		// failure too; ManualSyncClickListener sets the opposite visibilities when it starts a
		// sync.
		activity.manualSyncView.setVisibility(View.VISIBLE);
		activity.syncProgress.setVisibility(View.GONE);
		if (isSuccess) {
			AppUtils.trackEvent(activity, "usercenter_bookmarks_sync");
		    String syncTime = BookmarksNetUpdateHelper.getLastCheckTimeBookmark(activity);
        
	        String latestSyncTime = activity.getString(R.string.account_last_sync_time, syncTime);
		    activity.lastSyncTimeView.setText(latestSyncTime);
        
		    Toast.makeText(
                activity,
                activity.getResources().getString(R.string.account_manual_sync_success),
                Toast.LENGTH_LONG)
                .show();
        
        } else {
            Toast.makeText(
                activity,
                activity.getResources().getString(R.string.account_manual_sync_failed),
                Toast.LENGTH_LONG)
                .show();
        }
    }
}
