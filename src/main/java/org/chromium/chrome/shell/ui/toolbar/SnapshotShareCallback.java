/*
 * Continues a share once the current tab's snapshot is ready, passing the bitmap and the target's
 * platform to WrenchShareGridView.shareTo.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.graphics.Bitmap;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.Tab;

/**
 * 页面截图完成后执行分享
 */
final class SnapshotShareCallback implements Tab.SnapshotCallback {
    private WrenchShareGridView shareGrid;
    private ShareTarget shareTarget;

    SnapshotShareCallback(WrenchShareGridView shareGrid, ShareTarget shareTarget) {
        this.shareGrid = shareGrid;
        this.shareTarget = shareTarget;
    }

    /**
     * The snapshot's id and url are not used; the shared link comes from setShareContent.
     */
    @Override
    public final void onSnapshotAvailable(int id, String url, Bitmap image) {
        shareGrid.shareTo(shareTarget.platform, image, R.drawable.default_share_icon);
    }
}
