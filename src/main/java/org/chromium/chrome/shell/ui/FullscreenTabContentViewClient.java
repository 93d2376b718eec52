/*
 * Connects a ShellTab to content-view callbacks. Fullscreen offset changes go to the tab along
 * with its sad-tab state, the video client given at construction is returned as is, and cursor
 * updates are forwarded to PhoenixAPI.
 */
package org.chromium.chrome.shell.ui;

import com.phoenixos.sdk.PhoenixAPI;

import org.chromium.chrome.browser.Tab.TabContentViewClient;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.content.browser.ContentVideoViewClient;

public final class FullscreenTabContentViewClient extends TabContentViewClient {
    private ShellTab shellTab;
    private final ContentVideoViewClient videoViewClient;

    public FullscreenTabContentViewClient(ShellTab shellTab, ContentVideoViewClient videoViewClient) {
        super(shellTab);
        this.shellTab = shellTab;
        this.videoViewClient = videoViewClient;
    }

    @Override
    public final void onOffsetsForFullscreenChanged(float topOffsetPix, float bottomOffsetPix, float contentOffsetPix) {
        shellTab.onOffsetsChanged(topOffsetPix, bottomOffsetPix, contentOffsetPix, shellTab.isShowingSadTab());
    }

    @Override
    public final ContentVideoViewClient getContentVideoViewClient() {
        return this.videoViewClient;
    }

    @Override
    public final void onUpdateCursor(int type) {
        try {
            // Acts only when a PhoenixAPI instance exists and its main switch is on. Type 2 sets
            // cursor 6 and any other type resets the cursor; an exception is reported as a warning
            // instead of propagating.
            if (PhoenixAPI.getInstance() != null && PhoenixAPI.getInstance().isPhoenixMainSwitchOn()) {
                if (type == 2) {
                    PhoenixAPI.getInstance().updateCursor(this.shellTab.getContext(), 6);
                } else {
                    PhoenixAPI.getInstance().resetCursor(this.shellTab.getContext());
                }
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
    }
}
