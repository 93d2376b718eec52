/*
 * Writes one snapshot bitmap to the disk cache under its key on a background thread. This keeps
 * JPEG compression and the wait for the disk cache lock off the caller's thread.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class SnapshotSaveTask extends AsyncTask {

    private TabSnapshotCache cache;
    private Bitmap bitmap;
    private String url;

    SnapshotSaveTask(TabSnapshotCache tabsnapshotcache, String url, Bitmap bitmap) {
        super();
        cache = tabsnapshotcache;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        cache.writeDiskBitmap(url, bitmap);
        return null;
    }
}
