/*
 * Keeps the spinner's drop-down showing flag in step with its popup. When the popup closes, the
 * flag is cleared unless the spinner's suppressDismiss is set.
 */
package com.melsavio.feedbacklib.view;

import android.widget.PopupWindow;

final class SpinnerDismissListener implements PopupWindow.OnDismissListener {
    private QuestionTypeSpinner spinner;

    SpinnerDismissListener(QuestionTypeSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onDismiss() {
        if (!this.spinner.suppressDismiss) {
            this.spinner.setDropDownShowing(false);
        }
    }
}
