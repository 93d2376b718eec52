/*
 * Replaces the top page of the AccountPageContainer with the code-entry screen once a code has
 * been sent, giving that screen the container's passwordPage as switcher; it can also pop the top
 * page.
 */
package com.melsavio.account.bind;

import com.melsavio.account.model.AccountDetails;

public class BindResultController {

    final AccountPageContainer container;

    BindResultController(AccountPageContainer container) {
        this.container = container;
    }

    public void addResultView(AccountDetails params) {
        // 用验证界面替换当前界面
        IdentifyCodeView view = new IdentifyCodeView(container.context);
        view.setAccountInfo(params);
        view.setSwitcher(container.passwordPage);
        // Removing the form before adding means the code screen takes its place instead of
        // stacking above it.
        int top = container.getChildCount() - 1;
        container.removeViewAt(top);
        container.addView(view);
    }

    public void removeTopView() {
        container.removeViewAt(container.getChildCount() - 1);
    }
}
