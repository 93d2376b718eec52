/*
 * Handles a click on a TabView's close button by recording a "tab_close" event, then passing the
 * TabView to its close listener when one is set.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private TabView tabView;

    CloseClickListener(TabView tabView) {
        this.tabView = tabView;
    }

    public final void onClick(View v) {
        android.support.design.widget.AppUtils.trackEvent(tabView.getContext(), "tab_close");
        if (tabView.listener != null) {
            tabView.listener.onCloseClicked(tabView);
        }
    }
}
