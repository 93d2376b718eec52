/*
 * Adds the form's fields to the request JSON of UpdateQuery for SubmitRunnable's feedback upload.
 */
package com.melsavio.feedbacklib;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.melsavio.api.UpdateQuery;

final class FeedbackJsonBuilder extends UpdateQuery {
    private FeedbackActivity activity;

    FeedbackJsonBuilder(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void injectExtraData(JSONObject requestJson) {
        try {
            requestJson.put("content", this.activity.content);
            requestJson.put("feedback_type", this.activity.getSelectedType());
            requestJson.put("contact", this.activity.contactEdit.getText().toString());
            Locale locale = this.activity.getResources().getConfiguration().locale;
            requestJson.put("lang", locale.getLanguage() + "_" + locale.getCountry());
        } catch (JSONException e) {
            // A JSON failure sends the no-network code (2), which only shows a toast.
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
