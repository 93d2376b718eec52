/*
 * Turns the WHAT_* codes sent by the feedback tasks into view changes and toasts on the activity's
 * thread.
 */
package com.melsavio.feedbacklib;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melsavio.browser_phone.R;
import com.melsavio.toast.ToastUtils;

final class FeedbackHandler extends Handler {
    private FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Records the success outcome so a reopened screen shows the success panel, then swaps
            // the form for it.
            case FeedbackActivity.WHAT_SUBMIT_OVER:
                activity.feedbackStore.putString(activity.successKey, "success");
                activity.successLayout.setVisibility(View.VISIBLE);
                activity.formLayout.setVisibility(View.GONE);
                return;
            // Records the error outcome so a reopened screen shows the error panel, swaps the form
            // for it and shows the network toast.
            case FeedbackActivity.WHAT_SUBMIT_ERROR:
                activity.feedbackStore.putString(activity.errorKey, "error");
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.formLayout.setVisibility(View.GONE);
                ToastUtils.show2(activity.context, activity.getResources().getString(R.string.submit_network_connected));
                return;
            case FeedbackActivity.WHAT_NO_NETWORKS:
                ToastUtils.show2(activity.context, activity.getResources().getString(R.string.submit_network_connected));
                return;
            // Hands the loaded names to the spinner; ProblemTypeLoader sends this only for a
            // non-empty list.
            case FeedbackActivity.WHAT_TYPE_LOAD:
                activity.typeSpinner.setItems(activity.problemTypes);
                return;
            default:
                return;
        }
    }
}
