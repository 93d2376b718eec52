/*
 * Pairs a share platform with the icon and label resources that one grid cell shows.
 */
package org.chromium.chrome.shell.ui.toolbar;

import com.melsavio.sharesdk.share.core.Platform;

/**
 * 链接分享目标
 */
public final class ShareTarget {
    public Platform platform;//分享平台
    public int iconResId;//分享目标icon
    public int labelResId;//分享目标label

    /**
     * The third argument is the label resource and the fourth is the icon, the reverse of the
     * field order.
     */
    public ShareTarget(WrenchShareGridView shareGrid,Platform platform, int iconLabel, int iconResId) {
        this.platform = platform;
        this.iconResId = iconResId;
        this.labelResId = iconLabel;
    }
}
