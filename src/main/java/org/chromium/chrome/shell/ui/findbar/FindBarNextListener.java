/*
 * Handles the find bar's next button: with a non-empty query it hides the keyboard and asks the
 * find bridge for the following match.
 */
package org.chromium.chrome.shell.ui.findbar;

import android.text.TextUtils;
import android.view.View;

import org.chromium.chrome.shell.translate.CommonUtils;

final class FindBarNextListener implements View.OnClickListener {
    private FindBarSetupTask owner;

    FindBarNextListener(FindBarSetupTask setupTask) {
        this.owner = setupTask;
    }

    public final void onClick(View v) {
        if (!TextUtils.isEmpty(this.owner.controller.query)) {
            CommonUtils.toggleSoftInput(this.owner.controller.context, this.owner.controller.editText, false);
            if (null != this.owner.controller.findBridge) {
                // Passing true searches forward, and FindBarPrevListener passes false for the same
                // query, which is the only difference between the two buttons.
                this.owner.controller.findBridge.startFinding(this.owner.controller.query, true, false);
            }

        }
    }
}
