/*
 * Opens the spinner's drop-down when run, so the opening can be posted and happen after the
 * current work finishes.
 */
package com.melsavio.feedbacklib.view;

final class SpinnerPostRunnable implements Runnable {
    private QuestionTypeSpinner spinner;

    SpinnerPostRunnable(QuestionTypeSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        this.spinner.showDropDown();
    }
}
