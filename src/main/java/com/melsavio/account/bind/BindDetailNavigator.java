/*
 * Opens the phone or email bind form on top of the shared AccountPageContainer, giving it the
 * container's logoutPage as result controller, and pops the container's newest child; popping
 * expects at least one child.
 */
package com.melsavio.account.bind;

public class BindDetailNavigator {

    final AccountPageContainer container;

    BindDetailNavigator(AccountPageContainer container) {
        this.container = container;
    }

    public void showDetail(boolean phoneMode) {
        BindDetailView detailView = new BindDetailView(container.context);
        detailView.setPhoneMode(phoneMode);
        // 记录回退
        detailView.setResultController(container.logoutPage);
        // 弹出绑定详情界面
        container.addView(detailView);
    }

    public void removeTopView() {
        container.removeViewAt(container.getChildCount() - 1);
    }
}
