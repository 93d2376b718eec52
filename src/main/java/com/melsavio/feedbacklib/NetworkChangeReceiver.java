/*
 * On each connectivity broadcast, shows the no-network toast through the handler when offline,
 * otherwise reloads the problem types in the background.
 */
package com.melsavio.feedbacklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkChangeReceiver extends BroadcastReceiver {
    private FeedbackActivity activity;

    NetworkChangeReceiver(FeedbackActivity bdFeedBackActivity) {
        this.activity = bdFeedBackActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!FeedbackActivity.isNetworkAvailable(this.activity.context)) {
            this.activity.handler.sendEmptyMessage(2);
        } else {
            this.activity.fetchProblemTypes();
        }
    }
}
