/*
 * Pops the most recently added child of the shared AccountPageContainer; the container must have
 * at least one child.
 */
package com.melsavio.account.bind;

public class ViewStackPopper {

    final AccountPageContainer container;

    ViewStackPopper(AccountPageContainer container) {
        this.container = container;
    }

    public void removeTopView() {
        int top = container.getChildCount() - 1;
        container.removeViewAt(top);
    }
}
