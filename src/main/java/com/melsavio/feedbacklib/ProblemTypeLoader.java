/*
 * Fetches the problem-type list off the main thread: posts a base UpdateQuery body to
 * Config.feedbackTypePath, keeps the raw reply in problemJson and the parsed names in
 * problemTypes, then signals the handler.
 */
package com.melsavio.feedbacklib;

import android.support.design.AppHelper;

import com.melsavio.api.RequestParams;
import com.melsavio.api.ResultData;
import com.melsavio.api.UpdateQuery;
import com.melsavio.feedbacklib.util.Config;

import java.util.List;

final class ProblemTypeLoader implements Runnable {
    private FeedbackActivity activity;

    ProblemTypeLoader(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List problemTypes = null;
        if (!FeedbackActivity.isNetworkAvailable(this.activity.context)) {
            // Offline, it sends WHAT_NO_NETWORKS and problemTypes ends up null.
            this.activity.handler.sendEmptyMessage(FeedbackActivity.WHAT_NO_NETWORKS);
        } else {
            String body = new UpdateQuery().toJsonString(this.activity.context);
            RequestParams params = new RequestParams();
            params.url = Config.feedbackTypePath;
            params.body = body.getBytes();
            ResultData response = AppHelper.request(params);
            if (response != null) {
                this.activity.problemJson = new String(response.data);
                problemTypes = FeedbackActivity.parseProblemTypes(this.activity.problemJson);
            }
        }
        // The list is replaced even when loading failed, so a failure leaves null; only a
        // non-empty list triggers WHAT_TYPE_LOAD (3).
        this.activity.problemTypes = problemTypes;
        if (this.activity.problemTypes != null && this.activity.problemTypes.size() > 0) {
            this.activity.handler.sendEmptyMessage(3);
        }
    }
}
