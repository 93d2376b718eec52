/*
 * Forwards a tap on a grid position to onShareTargetClicked with the target at the same index in
 * shareTargets, the array the adapter draws from.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分享网格按钮点击事件
 */
final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    private WrenchShareGridView shareGrid;

    ShareItemClickListener(WrenchShareGridView shareGrid) {
        this.shareGrid = shareGrid;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        shareGrid.onShareTargetClicked(shareGrid.shareTargets[position]);
    }
}
