/*
 * Handles a tab's delayed messages. Message 0 removes the render view's surface view background
 * for a web page (not a native page), and all other codes are ignored.
 */
package org.chromium.chrome.shell.ui;

import android.os.Handler;
import android.os.Message;

final class ToolbarMessageHandler extends Handler {
    private ShellTab tab;

    ToolbarMessageHandler(ShellTab tab) {
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Clears the surface view's placeholder background once the page has painted.
                if (!tab.isNativePage()) {
                    // Any link in this chain may be absent, so each step is null-checked; nothing
                    // happens when no background is set.
                    if (tab.tabManager != null && tab.tabManager.getRenderView() != null &&
                            tab.tabManager.getRenderView().getSurfaceView() != null &&
                            tab.tabManager.getRenderView().getSurfaceView().getBackground() != null) {
                        tab.tabManager.getRenderView().getSurfaceView().setBackgroundResource(0);
                    }
                }
                break;

            default:
                break;
        }
    }
}
