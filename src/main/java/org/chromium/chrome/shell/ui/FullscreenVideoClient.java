/*
 * Adds two steps to the base class's handling of entering and leaving fullscreen video: the state
 * is recorded on MelsaVioActivity, and the static tab manager's overlay video mode is switched.
 * The base class runs first each time, and the tab manager step is skipped when none exists.
 */
package org.chromium.chrome.shell.ui;

import android.app.Activity;
import android.view.View;

import org.chromium.content.browser.ActivityContentVideoViewClient;

final class FullscreenVideoClient extends ActivityContentVideoViewClient {
    private MelsaVioActivity activity;

    FullscreenVideoClient(MelsaVioActivity act, Activity host) {
        super(host);
        this.activity = act;
    }

    @Override
    public void enterFullscreenVideo(View view) {
        super.enterFullscreenVideo(view);
        this.activity.mInFullscreen = true;
        if (MelsaVioActivity.mTabManager != null) {
            MelsaVioActivity.mTabManager.setOverlayVideoMode(true);
        }
    }

    @Override
    public void exitFullscreenVideo() {
        super.exitFullscreenVideo();
        this.activity.mInFullscreen = false;
        if (MelsaVioActivity.mTabManager != null) {
            MelsaVioActivity.mTabManager.setOverlayVideoMode(false);
        }
    }
}
