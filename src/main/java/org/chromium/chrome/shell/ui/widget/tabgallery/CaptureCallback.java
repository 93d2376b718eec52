/*
 * Turns one captured bitmap into a snapshot drawable, caches it in memory under the key given at
 * construction, hands it to the waiting callback and then queues a disk write. A null bitmap
 * reaches the callback as null and is not cached.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.graphics.Bitmap;

import org.chromium.chrome.browser.Tab.SnapshotCallback;

final class CaptureCallback implements SnapshotCallback {

    private TabSnapshotCache cache;
    private DrawableCallback callback;
    private String url;

    CaptureCallback(TabSnapshotCache cache, DrawableCallback callback, String url) {
        this.cache = cache;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void onSnapshotAvailable(int i, String s, Bitmap bitmap) {
        if (bitmap == null) {
            callback.onDrawableLoaded(null);
        } else {
            SnapshotDrawable drawable = new SnapshotDrawable(cache, cache.resources, bitmap, 2);
            cache.memoryCache.put(url, drawable);
            callback.onDrawableLoaded(drawable);
            cache.saveSnapshotAsync(url, bitmap);
        }
    }
}
