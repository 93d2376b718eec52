/*
 * Posted by BindDetailView's back handler only when resultController is set; it pops the top
 * container view.
 */
package com.melsavio.account.bind;

final class DismissRunnable implements Runnable {

    private BindDetailView owner;

    DismissRunnable(BindDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.resultController.removeTopView();
    }
}
