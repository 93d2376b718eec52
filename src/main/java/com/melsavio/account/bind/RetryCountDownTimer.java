/*
 * Counts down the resend lock for IdentifyCodeView. Each tick writes retryPrefix plus the
 * remaining whole seconds into the resend link. When it finishes, it either re-enables the link or
 * keeps it greyed out once retryCount exceeds 5.
 */
package com.melsavio.account.bind;

import android.os.CountDownTimer;

import com.melsavio.browser_phone.R;

final class RetryCountDownTimer extends CountDownTimer {
    private IdentifyCodeView view;

    RetryCountDownTimer(IdentifyCodeView identifyCodeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, 1000);
        view = identifyCodeView;

    }

    @Override
    public final void onTick(long remainingMillis) {
        // Seconds are floored, so 59500 ms remaining shows as the prefix, a space and "59s".
        view.retryText.setText(new StringBuilder().append(view.retryPrefix).append(" ").append(remainingMillis / 1000).append("s").toString());
    }

    @Override
    public final void onFinish() {
        if (view.retryCount > 5) {
            view.retryText.setClickable(false);
            view.retryText.setTextColor(view.context.getResources().getColor(R.color.common_text_hint_color));
            return;
        }
        view.retryText.setText(view.retryPrefix);
        view.retryText.setClickable(true);
        view.retryText.setTextColor(view.getResources().getColor(R.color.count_down_retry_get));
    }
}
