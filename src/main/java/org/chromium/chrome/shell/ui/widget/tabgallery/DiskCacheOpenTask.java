/*
 * Opens the snapshot disk cache on a background thread, in the directory passed as the first
 * argument, and stores it on the shared cache object.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

import org.chromium.chrome.shell.translate.CommonUtils;

final class DiskCacheOpenTask extends AsyncTask {

    private TabSnapshotCache cache;
    private Context context;

    DiskCacheOpenTask(TabSnapshotCache cache, Context context) {
        super();
        this.cache = cache;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return doInBackground((File[]) aobj);
    }

    private Void doInBackground(File afile[]) {
        File file = afile[0];

        try {
            cache.diskCache = DiskLruCache.open(file, TabSnapshotCache.getAppVersionCode(context), 1, 0x500000L);
        } catch (IOException ioexception) {
            CommonUtils.reportWarning(ioexception);
        } finally {
            // This runs in finally so threads blocked in waitForDiskCache wake even when opening
            // fails; they then find diskCache null and skip disk work.
            cache.diskCacheInitializing = false;
            synchronized (cache.diskCacheLock) {
                cache.diskCacheLock.notifyAll();
            }
        }

        return null;
    }
}
