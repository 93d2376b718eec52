/*
 * Validates the feedback form on a submit click and starts SubmitRunnable in the background only
 * if the type, description and contact checks all pass. Each check shows or hides its own error
 * label, and all three run before any early return so every label is updated.
 */
package com.melsavio.feedbacklib;

import android.view.View;

import com.melsavio.browser_phone.R;
import com.melsavio.feedbacklib.util.BackgroundRunner;
import com.melsavio.feedbacklib.util.DebouncedClickListener;
import com.melsavio.toast.ToastUtils;

import java.util.regex.Pattern;

final class SubmitTask extends DebouncedClickListener {
    final FeedbackActivity activity;

    SubmitTask(FeedbackActivity bdFeedBackActivity) {
        this.activity = bdFeedBackActivity;
    }

    @Override
    protected final void onSingleClick() {
        boolean contentOk;
        boolean contactOk = true;
        boolean isTypeEmpty;
        isTypeEmpty = this.activity.typeSpinner.getText().toString().isEmpty();
        if (isTypeEmpty) {
            this.activity.typeErrorView.setVisibility(View.VISIBLE);
        } else {

            this.activity.typeErrorView.setVisibility(View.GONE);
        }
        // The description passes when its trimmed length is at least 5 and its raw length at most
        // 1000; e.g. "  abcd " trims to 4 and fails, "abcde" passes.
        if (this.activity.content == null || this.activity.content.isEmpty()
                || this.activity.content.trim().length() <= 4
                || this.activity.content.length() > 1000) {
            contentOk = false;
        } else {
            contentOk = true;
        }
        if (contentOk) {
            this.activity.descriptionErrorView.setVisibility(View.GONE);
        } else {
            this.activity.descriptionErrorView.setVisibility(View.VISIBLE);
        }
        // A full-width at sign is turned into an ASCII one before matching.
        String contactText = this.activity.contactEdit.getText().toString().toString().replace("＠", "@");

        // The contact passes as an email-like address or as 5 to 11 digits not starting with 0;
        // e.g. "12345" passes, "01234" and "1234" fail.
        if (!Pattern.compile("^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,4})")
                .matcher(contactText).matches()) {
            if (!Pattern.compile("^[1-9][0-9]{4,10}$").matcher(contactText).matches()) {
                contactOk = false;
            }
        }
        if (contactOk) {
            this.activity.contactErrorView.setVisibility(View.GONE);
        } else {
            this.activity.contactErrorView.setVisibility(View.VISIBLE);
        }
        // Invalid input while online shows the prompt toast; while offline it sends
        // WHAT_SUBMIT_ERROR, which stores the error outcome and shows the error panel.
        if (isTypeEmpty || !contentOk || !contactOk) {
            if (FeedbackActivity.isNetworkAvailable(this.activity.context)) {
                ToastUtils.show2(this.activity.context, this.activity.getResources().getString(R.string.submit_toast));
            } else {
                activity.handler.sendEmptyMessage(1);
                return;
            }
            return;
        }
        BackgroundRunner.execute(new SubmitRunnable(this));
    }
}
