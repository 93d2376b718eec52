/*
 * On a click on any view it is attached to, reads the dialog's checkBox state and sets it to the
 * opposite.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener {

    private LogoutDialog host;

    CheckToggleListener(LogoutDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        boolean checked = host.checkBox.isChecked();
        host.checkBox.setChecked(!checked);
    }
}
