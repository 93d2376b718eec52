/*
 * Passes a login refresh result back to the account page: success shows the page in view mode, and
 * cancellation shows it in edit mode.
 */
package com.melsavio.account.model;

import android.app.Activity;

import com.melsavio.account.request.LoginCallback;

final class ActivityLoginCallback implements LoginCallback {
    private Activity activity;

    /**
     * The UserInfo argument is not stored.
     */
    ActivityLoginCallback(UserInfo userInfo, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        UserInfo.showLoginView(activity, false);
    }

    @Override
    public void onCancel() {
        UserInfo.showLoginView(activity, true);
    }
}
