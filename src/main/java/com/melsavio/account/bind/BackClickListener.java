/*
 * Forwards every click on its view to the owning AlterPasswordView's setBack.
 */
package com.melsavio.account.bind;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private AlterPasswordView owner;

    BackClickListener(AlterPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.setBack();
    }
}
