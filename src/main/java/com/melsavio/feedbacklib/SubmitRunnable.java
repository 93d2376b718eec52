/*
 * Background upload of the feedback form: when online it posts the JSON from FeedbackJsonBuilder
 * to Config.feedbackPath and reports the result through the handler.
 */
package com.melsavio.feedbacklib;

import android.support.design.AppHelper;

import com.melsavio.api.RequestParams;
import com.melsavio.api.ResultData;
import com.melsavio.feedbacklib.util.Config;

final class SubmitRunnable implements Runnable {
    private SubmitTask task;

    SubmitRunnable(SubmitTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FeedbackActivity activity = this.task.activity;
        if (FeedbackActivity.isNetworkAvailable(activity.context)) {
            try {
                String body = new FeedbackJsonBuilder(activity).toJsonString(activity.context);
                RequestParams params = new RequestParams();
                params.url = Config.feedbackPath;
                params.body = body.getBytes();
                ResultData response = AppHelper.request(params);
                // A reply whose "success" is true sends WHAT_SUBMIT_OVER (0); any other reply,
                // including none, sends WHAT_SUBMIT_ERROR (1).
                if (FeedbackActivity.isSuccessResponse(response)) {
                    activity.handler.sendEmptyMessage(0);
                    return;
                } else {
                    activity.handler.sendEmptyMessage(1);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An exception while building or sending, or no network, ends here with WHAT_NO_NETWORKS
        // (2), which only shows a toast.
        activity.handler.sendEmptyMessage(2);
    }
}
