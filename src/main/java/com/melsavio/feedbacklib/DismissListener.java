/*
 * Popup dismiss callback for the type picker: when the popup closes it asks the activity to turn
 * the arrow icon back.
 */
package com.melsavio.feedbacklib;

import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {
    private FeedbackActivity activity;

    DismissListener(FeedbackActivity bdFeedBackActivity) {
        this.activity = bdFeedBackActivity;
    }

    @Override
    public final void onDismiss() {
        this.activity.rotateArrow(false);
    }
}
