/*
 * Dialog listener that removes a container child when the dialog reports cancel; confirm does
 * nothing.
 */
package com.melsavio.account.bind;

import com.melsavio.account.callback.Listener;

/**
 * @ClassName ContainerRemoveCallback
 * @Descriptiion 用户行为回调
 */
final class ContainerRemoveCallback implements Listener {
    private AccountPageContainer container;
    private int index;

    ContainerRemoveCallback(AccountPageContainer container, int index) {
        this.container = container;
        this.index = index;
    }

    @Override
    public void onCancel() {
        // index holds the child count at creation, so index - 1 is the view that was on top then;
        // removeLastView passes cnt.
        container.removeViewAt(index - 1);
    }

    @Override
    public void onConfirm() {
        // DO NOTHING
    }
}
