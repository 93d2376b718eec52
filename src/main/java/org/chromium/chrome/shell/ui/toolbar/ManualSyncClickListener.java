/*
 * Starts a bookmark sync from the user center screen through the bookmark helper of the shared tab
 * manager.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.bookmark.BookmarksNetUpdateHelper;

final class ManualSyncClickListener implements View.OnClickListener {
    private UserCenterActivity activity;

    ManualSyncClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
            BookmarksNetUpdateHelper updateHelper = android.support.design.AppHelper.tabManager.getBookmarksUpdateHelper();
            // Only when forceCheck accepts the request is the activity's result listener
            // registered and the screen switched to its progress state; BookmarkSyncResultListener
            // restores these views when it gets a result. A refused request just shows the failure
            // toast.
            if (updateHelper.forceCheck()) {
                updateHelper.addListener(activity.bookmarksCheckListener);
                activity.manualSyncView.setVisibility(View.GONE);
                activity.syncProgress.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.account_manual_sync_failed),
                    Toast.LENGTH_LONG)
                    .show();
            }				
    }
}
