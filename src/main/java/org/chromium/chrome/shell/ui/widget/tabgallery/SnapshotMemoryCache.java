/*
 * Memory LRU of snapshot drawables that weighs each entry as its bitmap's byte count divided by
 * 1024, so the capacity is counted in kilobytes.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.util.LruCache;

final class SnapshotMemoryCache extends LruCache {

    SnapshotMemoryCache(TabSnapshotCache tabsnapshotcache, int i) {
        super(i);
    }

    @Override
    protected final int sizeOf(Object obj, Object obj1) {
        return ((SnapshotDrawable) obj1).getBitmap().getByteCount() / 1024;
    }
}
