/*
 * Clickable span that forwards clicks to a supplied listener and draws its text in a resource
 * color without underline.
 */
package com.melsavio.feedbacklib;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melsavio.browser_phone.R;

final class LinkSpan extends ClickableSpan implements View.OnClickListener {
    private FeedbackActivity activity;
    private final View.OnClickListener listener;

    public LinkSpan(FeedbackActivity bdFeedBackActivity, View.OnClickListener onClickListener) {
        this.activity = bdFeedBackActivity;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onClick(view);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Called when the span's text is drawn; the color is read through the activity's resources
        // each time.
        textPaint.setColor(this.activity.getResources().getColor(R.color.text_spianner));
        textPaint.setUnderlineText(false);
    }
}
