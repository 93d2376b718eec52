/*
 * Loads a thumbnail by cache key in the background, first from the memory cache and then by
 * decoding the disk copy. The result is then applied on the UI thread.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

final class SnapshotLoadTask extends AsyncTask {

    private TabSnapshotCache cache;
    private TabView callback;
    private String url;

    SnapshotLoadTask(TabSnapshotCache tabsnapshotcache, String url, TabView callback) {
        super();
        cache = tabsnapshotcache;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        SnapshotDrawable drawable = (SnapshotDrawable) cache.memoryCache.get(url);
        if (drawable == null) {
            Bitmap bitmap = cache.readDiskBitmap(url);
            if (bitmap != null)
                drawable = new SnapshotDrawable(cache, cache.resources, bitmap, 1);
        }
        return drawable;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SnapshotDrawable drawable = ((SnapshotDrawable) obj);
        if (drawable != null) {
            // Another path may have cached a drawable for this key while the load ran; that
            // drawable is kept rather than overwritten.
            if (cache.memoryCache.get(url) == null)
                cache.memoryCache.put(url, drawable);
            if (callback != null) {
                Drawable drawable1 = callback.getCurrentThumbnail();
                // A view already showing a snapshot keeps it, so only an empty or non-snapshot
                // thumbnail is replaced. With a null callback the load only fills the cache.
                if (drawable1 == null || !(drawable1 instanceof SnapshotDrawable))
                    callback.applyThumbnail(drawable, false);
            }
        }
    }
}
