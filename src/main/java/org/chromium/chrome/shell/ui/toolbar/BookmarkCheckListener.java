/*
 * Each time the compound button changes state, saves the new checked value under the
 * "keep_bookmark_after_logout" key through AppUtils.putBoolean, with the activity as context.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.widget.CompoundButton;

final class BookmarkCheckListener implements CompoundButton.OnCheckedChangeListener {

    private UserCenterActivity activity;

    BookmarkCheckListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        android.support.design.widget.AppUtils.putBoolean(activity, "keep_bookmark_after_logout", checked);
    }
}
