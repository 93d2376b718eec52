/*
 * Retry link on the error panel: resets the activity to the form and clears the stored outcome,
 * but keeps the typed description.
 */
package com.melsavio.feedbacklib;

import android.view.View;

final class RetryListener implements View.OnClickListener {
    private FeedbackActivity activity;

    RetryListener(FeedbackActivity bdFeedBackActivity) {
        this.activity = bdFeedBackActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.initViews();
        try {
            this.activity.feedbackStore.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
