/*
 * Dismisses the owning guide when a configured highlight view inside the guide layout is clicked.
 */
package org.chromium.chrome.shell.ui.newbieguide;

import android.view.View;

final class GuideDismissListener implements View.OnClickListener {
    private NewbieGuide owner;

    GuideDismissListener(NewbieGuide guide) {
        this.owner = guide;
    }

    public final void onClick(View v) {
        this.owner.dismiss();
    }
}
