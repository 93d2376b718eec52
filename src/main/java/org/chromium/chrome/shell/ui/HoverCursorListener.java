/*
 * Resets the system cursor through PhoenixAPI when the pointer leaves the view, but only if the
 * API instance exists and its main switch is on. Any exception from these calls is reported as a
 * warning instead of propagating. The method returns false, so the hover event is never consumed.
 */
package org.chromium.chrome.shell.ui;

import android.view.MotionEvent;
import android.view.View;

import com.phoenixos.sdk.PhoenixAPI;

import org.chromium.chrome.shell.translate.CommonUtils;

final class HoverCursorListener implements View.OnHoverListener {
    private TabManager tabManager;

    HoverCursorListener(TabManager tm) {
        tabManager = tm;
    }

    @Override
    public final boolean onHover(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT
                    && PhoenixAPI.getInstance() != null && PhoenixAPI.getInstance()
                    .isPhoenixMainSwitchOn()) {
                PhoenixAPI.getInstance().resetCursor(tabManager.getContext());
            }
        } catch (Exception ex) {
            CommonUtils.reportWarning(ex);
        }
        return false;
    }
}
