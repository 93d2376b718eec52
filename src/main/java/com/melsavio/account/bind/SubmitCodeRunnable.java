/*
 * Lets the keyboard done action on the code field call IdentifyCodeView.submitCode, the same as
 * tapping next.
 */
package com.melsavio.account.bind;

final class SubmitCodeRunnable implements Runnable {
    private IdentifyCodeView view;

    SubmitCodeRunnable(IdentifyCodeView identifyCodeView) {
        view = identifyCodeView;
    }

    @Override
    public final void run() {
        view.submitCode();
    }
}
