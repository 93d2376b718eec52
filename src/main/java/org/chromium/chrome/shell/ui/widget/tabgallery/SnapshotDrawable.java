/*
 * Bitmap drawable whose type marks a thumbnail as a real snapshot; SnapshotLoadTask checks for
 * this type before replacing a view's thumbnail.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class SnapshotDrawable extends BitmapDrawable {

    public SnapshotDrawable(TabSnapshotCache cache, Resources resources, Bitmap bitmap, int flag) {
        super(resources, bitmap);
    }
}
