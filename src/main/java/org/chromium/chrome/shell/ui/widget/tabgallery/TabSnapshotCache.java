/*
 * Keeps one process-wide, two-level cache of tab thumbnails, both levels keyed by md5Hex of the
 * tab URL. The first level is a memory LRU sized to an eighth of the heap limit; the second is a
 * disk cache opened in the background under the external cache directory. Native pages are
 * captured synchronously from their view's drawing cache. Web pages are captured by the tab, which
 * reports to this object or to a CaptureCallback. Each new snapshot goes into memory, reaches the
 * listener or callback, and is written to disk as JPEG by a background task. Disk access holds
 * diskCacheLock and waits for the open task to finish.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.Tab.SnapshotCallback;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.translate.StringFormatUtils;
import org.chromium.chrome.shell.ui.ShellTab;

/**
 * The cache of tab snapshots, kept in memory and on disk.
 */
public final class TabSnapshotCache implements SnapshotCallback {

    private static Object instanceLock = new Object();
    /**
     * Volatile so the unlocked check in getInstance never sees a partly built cache.
     */
    private static volatile TabSnapshotCache instance = null;

    /**
     * Keyed by md5Hex of the URL, like the disk entries, while pendingUrls and the listener use
     * the raw URL.
     */
    LruCache memoryCache;
    DiskLruCache diskCache;
    final Object diskCacheLock;
    /**
     * True only while the open task runs. Without an external cache directory it never becomes
     * true, and diskCache stays null, so disk reads and writes do nothing.
     */
    boolean diskCacheInitializing;
    Resources resources;

    private final HashSet pendingUrls;
    private SnapshotLoadedListener listener;

    private TabSnapshotCache(Context context) {
        memoryCache = null;
        diskCache = null;
        diskCacheLock = new Object();
        diskCacheInitializing = false;
        pendingUrls = new HashSet();
        listener = null;
        resources = context.getResources();
        // For example, a 256 MB heap limit gives 262144 KB and a 32768 KB cache, which matches the
        // kilobyte sizes SnapshotMemoryCache reports.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        memoryCache = new SnapshotMemoryCache(this, cacheSize);
        File file = null;
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            file = new File((new StringBuilder()).append(cacheDir.getPath()).append(File.separator).append("tabsnapshot").toString());
        }
        if (file != null) {
            // Set before the task starts, so a read or write issued right after construction waits
            // for the open instead of finding diskCache null.
            diskCacheInitializing = true;
            new DiskCacheOpenTask(this, context).execute(new File[] {
                file
            });
        }
    }

    public static TabSnapshotCache getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null)
                    instance = new TabSnapshotCache(context);
            }
        }
        return instance;
    }

    /**
     * A memory hit goes straight to the view. On a miss, a tab that is still loading or needs a
     * new capture gets any disk copy through SnapshotLoadTask. Otherwise the tab is captured now,
     * and the result reaches the listener rather than this view.
     */
    public final void fetchCachedSnapshot(ShellTab tab, TabView callback) {
        String key = StringFormatUtils.md5Hex(tab.getUrl());
        SnapshotDrawable drawable = (SnapshotDrawable) memoryCache.get(key);
        if (drawable != null) {
            if (callback != null)
                callback.setThumbnail(drawable);
        } else {
            if (tab.isLoading() || tab.isCaptureNeeded())
                (new SnapshotLoadTask(this, key, callback)).execute(new Void[0]);
            else
                cacheTabSnapshot(tab);
        }
    }

    /**
     * A null tab returns without calling back. Native pages are captured synchronously, and the
     * callback runs before this method returns, with null on failure. Web pages deliver through
     * CaptureCallback. This path bypasses both pendingUrls and the listener.
     */
    public final void requestSnapshot(ShellTab tab, DrawableCallback callback) {
        if (tab != null) {
            String key = StringFormatUtils.md5Hex(tab.getUrl());
            if (tab.isNativePage()) {
                SnapshotDrawable drawable = captureNativePage(tab);
                if (drawable != null) {
                    memoryCache.put(key, drawable);
                    saveSnapshotAsync(key, drawable.getBitmap());
                }
                callback.onDrawableLoaded(drawable);
            } else {
                tab.captureSnapshot(0.4F, new CaptureCallback(this, callback, key));
            }
        }
    }

    /**
     * Returns null for web pages without checking the cache. For native pages, a cache miss
     * captures the page but leaves the result uncached.
     */
    public final Drawable getCachedDrawable(Tab tab) {
        Drawable drawable;
        if (!tab.isNativePage())
            drawable = null;
        else {
            String key = StringFormatUtils.md5Hex(tab.getUrl());
            drawable = (Drawable) memoryCache.get(key);
            if (drawable == null)
                drawable = captureNativePage(tab);
        }
        return drawable;
    }

    public final void setListener(SnapshotLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Scales the native page's drawing cache to 40% in each dimension into an RGB_565 bitmap, so
     * 1080x1920 becomes 432x768. Any throwable is reported and yields null. That includes an
     * out-of-memory error or a source so small that one side rounds to 0.
     */
    private SnapshotDrawable captureNativePage(Tab tab) {
        View view = null;
        SnapshotDrawable snapshotdrawable;
        snapshotdrawable = null;
        try {
            view = tab.getNativePage().getView();
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int newWidth = (int) (0.4F * width);
                int newHeight = (int) (0.4F * height);
                Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, android.graphics.Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newBitmap);
                Rect src = new Rect(0, 0, width, height);
                Rect des = new Rect(0, 0, newWidth, newHeight);
                Paint paint = new Paint(3);
                canvas.drawBitmap(bitmap, src, des, paint);
                snapshotdrawable = new SnapshotDrawable(this, resources, newBitmap, 2);
            }
        } catch (Throwable throwable) {
            CommonUtils.reportWarning(throwable);
        } finally {
            // The drawing cache is switched off again whenever a view was obtained, even after a
            // failure.
            if (view != null)
                view.setDrawingCacheEnabled(false);
        }
        return snapshotdrawable;
    }

    /**
     * Only ShellTab instances are handled. Native pages are captured and stored right away, and
     * the pending mark is cleared even on failure. Web pages with a non-empty URL start a capture
     * that ends in onSnapshotAvailable. Either way, a URL that is already pending is skipped.
     */
    public final void cacheTabSnapshot(Tab tab) {
        if (tab instanceof ShellTab) {
            if (tab.isNativePage()) {
                String key_url = tab.getUrl();
                String key_hex = StringFormatUtils.md5Hex(key_url);
                if (markLoadStarted(key_url)) {
                    SnapshotDrawable bitmap = captureNativePage(tab);
                    storeSnapshot(key_url, key_hex, bitmap);
                    if (bitmap != null)
                        saveSnapshotAsync(key_hex, bitmap.getBitmap());
                }
            } else {
                String url = tab.getUrl();
                if (!TextUtils.isEmpty(url) && markLoadStarted(url))
                    ((ShellTab) tab).captureSnapshot(0.4F, this);
            }
        }
    }

    // check if current url is processing. note we do not process duplicate urls.
    private boolean markLoadStarted(String url) {
        boolean flag;
        // The check and the insert share one lock, so two threads cannot both claim the same URL.
        synchronized (pendingUrls) {
            boolean processed = pendingUrls.contains(url);
            if (!processed) {
                pendingUrls.add(url);
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Blocks until the disk cache is open, then decodes stream 0 of the key's entry, which is the
     * stream writeDiskBitmap writes. Returns null when the cache is missing or closed, the key has
     * no entry, or decoding fails. An out-of-memory error while decoding is reported, not thrown.
     */
    Bitmap readDiskBitmap(String key) {
        Bitmap bitmap = null;
        // Holding the lock for the whole read serializes it with writes and clear. The wait inside
        // waitForDiskCache releases the lock while blocked.
        synchronized (diskCacheLock) {
            waitForDiskCache();
            if (diskCache != null && !diskCache.isClosed()) {
                InputStream is = null;
                try {
                    DiskLruCacheSnapshot snapshot = diskCache.get(key);
                    if (snapshot != null) {
                        is = snapshot.getInputStream(0);
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } catch (OutOfMemoryError outofmemoryerror) {
                            CommonUtils.reportWarning(outofmemoryerror);
                        }
                    }
                } catch (IOException ioexception) {
                    CommonUtils.reportWarning(ioexception);
                } finally {
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException ioexception1) {
                            CommonUtils.reportWarning(ioexception1);
                        }
                }
            }
        }
        return bitmap;
    }

    /**
     * Compresses the bitmap as JPEG at quality 80 into stream 0 of an edit for the key. The edit
     * is committed when the editor reports no errors; otherwise it is aborted and the entry
     * removed. Any exception is reported and aborts an edit that is still open.
     */
    public final void writeDiskBitmap(String key, Bitmap bitmap) {
        synchronized (diskCacheLock) {
            waitForDiskCache();

            DiskLruCacheEditor cacheEditor = null;
            OutputStream out = null;

            try {
                if (diskCache != null && !diskCache.isClosed()) {
                    cacheEditor = diskCache.edit(key);
                    out = cacheEditor.newOutputStream(0);
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
                    if (cacheEditor.hasErrors) {
                        cacheEditor.cache.completeEdit(cacheEditor, false);
                        cacheEditor.cache.remove(cacheEditor.entry.key);
                    } else
                        cacheEditor.cache.completeEdit(cacheEditor, true);
                    // Cleared so the catch block cannot complete the same edit a second time if
                    // flush throws.
                    cacheEditor = null;
                    diskCache.flush();
                }
            } catch (Exception e) {
                CommonUtils.reportWarning(e);
                if (cacheEditor != null)
                    try {
                        cacheEditor.cache.completeEdit(cacheEditor, false);
                    } catch (Exception e1) {
                        CommonUtils.reportWarning(e1);
                    }
            } finally {
                if (out != null)
                    try {
                        out.close();
                    } catch (IOException ioexception1) {
                        CommonUtils.reportWarning(ioexception1);
                    }
            }
            return;
        }
    }

    private void waitForDiskCache() {
        synchronized (diskCacheLock) {
            // Waits in a loop, so after a spurious wakeup or an interrupt, which is only reported,
            // it goes back to waiting while the open is still running.
            while (diskCacheInitializing)
                try {
                    diskCacheLock.wait();
                } catch (InterruptedException interruptedexception) {
                    CommonUtils.reportWarning(interruptedexception);
                }
        }
    }

    /**
     * Empties memory, closes the disk cache once any open has finished, and drops the singleton so
     * the next getInstance builds a new cache. Callers still holding this instance find the disk
     * cache closed, so their reads and writes do nothing.
     */
    public final void clear() {
        if (memoryCache != null)
            memoryCache.evictAll();
        synchronized (diskCacheLock) {
            waitForDiskCache();
            if (diskCache != null && !diskCache.isClosed())
                try {
                    diskCache.close();
                } catch (IOException e) {
                    CommonUtils.reportWarning(e);
                }
        }
        instance = null;
    }

    public static int getAppVersionCode(Context context) {
        // Passed to DiskLruCache.open; 1 is used when the package info cannot be read.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
        return versionCode;
    }

    // implements SnapshotCallback
    @Override
    public final void onSnapshotAvailable(int i, String url, Bitmap bitmap) {
        // Receives captures started by cacheTabSnapshot. A null bitmap only clears the URL's
        // pending mark. Otherwise the drawable is cached under md5Hex of the URL, reported to the
        // listener and written to disk.
        if (bitmap == null) {
            storeSnapshot(url, "", null);
        } else {
            String hex = StringFormatUtils.md5Hex(url);
            storeSnapshot(url, hex, new SnapshotDrawable(this, resources, bitmap, 2));
            saveSnapshotAsync(hex, bitmap);
        }
    }

    void saveSnapshotAsync(String key, Bitmap bitmap) {
        (new SnapshotSaveTask(this, key, bitmap)).execute(new Void[0]);
    }

    /**
     * Only a non-null drawable is cached and announced; the URL is cleared from the pending set
     * either way. The listener runs while the pendingUrls lock is held.
     */
    private void storeSnapshot(String key_url, String key_hex, SnapshotDrawable drawable) {
        // The cache is updated before the listener runs, so a listener that reads it finds the new
        // drawable.
        if (drawable != null)
            memoryCache.put(key_hex, drawable);
        synchronized (pendingUrls) {
            if (drawable != null) {
                if (listener != null)
                    listener.onSnapshotLoaded(key_url, drawable);
            }
            // Removed last, under the same lock markLoadStarted uses, so a new capture of this URL
            // cannot start before the listener returns.
            pendingUrls.remove(key_url);
            return;
        }
    }
}
