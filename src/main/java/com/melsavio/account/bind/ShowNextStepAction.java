/*
 * Runs after the keyboard hides following a successful bind and asks the switcher to show the next
 * step for the view's account.
 */
package com.melsavio.account.bind;

import com.melsavio.account.avatar.KeyboardHiddenListener;

final class ShowNextStepAction implements KeyboardHiddenListener {
    private AccountBindCallback parent;

    ShowNextStepAction(AccountBindCallback accountBindCallback) {
        parent = accountBindCallback;
    }

    @Override
    public final void onKeyboardHidden() {
        parent.view.switcher.showStep(parent.view.accountInfo);
    }
}
