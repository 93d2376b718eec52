package org.chromium.chrome.shell.ui.widget;

import android.graphics.Bitmap;

import org.chromium.chrome.shell.ui.ntp.NewTabNativePageItem;
import org.chromium.chrome.shell.ui.ntp.NtpTile;

/**
 * Callback that will be notified when a bitmap is received and processed for an icon.
 */
public class IconTarget {

    public final NtpTile target;

    /**
     * Constructor taking the target.
     */
    public IconTarget(NewTabNativePageItem item, NtpTile target) {
        // The item argument is not kept.
        this.target = target;
    }

    /**
     * Method that will get called with the processed bitmap.
     */
    public void applyBitmap(Bitmap bitmap) {
        // Replaces the tile's favicon. If the target was constructed as null, this throws.
        target.favicon = bitmap;
    }
}
