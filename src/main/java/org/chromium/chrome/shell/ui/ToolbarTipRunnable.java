/*
 * Shows the long-press guide panel while the preference WorldHasLongPressed is still false, then
 * schedules its dismissal. The panel is created lazily and stored on the activity, so later runs
 * reuse it, and a panel that is already showing is left alone.
 */
package org.chromium.chrome.shell.ui;

import android.support.design.widget.AppUtils;
import android.view.View;

import org.chromium.chrome.shell.ui.toolbar.WorldBallLongPressGuide;

final class ToolbarTipRunnable implements Runnable {

    ToolbarTipRunnable(MelsaVioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MelsaVioActivity.mTabManager != null
                && !AppUtils.getBoolean(MelsaVioActivity.mTabManager.getContext()
                , "WorldHasLongPressed", false)) {
            if (activity.mFloatingPanel == null) {
                activity.mFloatingPanel = new WorldBallLongPressGuide(MelsaVioActivity.mTabManager);
            }
            if (!activity.mFloatingPanel.isShowing()) {
                // If the activity's floating panel view is visible, the guide is not shown and
                // fullscreen mode is turned on instead.
                if (MelsaVioActivity.getFloatingPanelView(activity) != null &&
                        MelsaVioActivity.getFloatingPanelView(activity).getVisibility() == View.VISIBLE) {
                    activity.setFullscreenMode(true);
                } else {
                    activity.mFloatingPanel.show();
                    // The dismiss runnable reaches the activity through this object.
                    activity.mHandler.postDelayed(new ToolbarTipDismissRunnable(this), 2500);
                }
            }
        }
    }

    final MelsaVioActivity activity;
}
