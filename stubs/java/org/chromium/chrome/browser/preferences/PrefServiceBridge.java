// Stands in for the Chromium engine's preference service: engine preferences kept in the app's
// private preferences, and the clearing of browsing data (history, cache, cookies) the engine
// stand-in holds.
package org.chromium.chrome.browser.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.browser.HistoryBridge;

public class PrefServiceBridge {
    public interface OnClearBrowsingDataListener {
        void onBrowsingDataCleared();
    }

    private static PrefServiceBridge sInstance;

    public static PrefServiceBridge getInstance() {
        if (sInstance == null) sInstance = new PrefServiceBridge();
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return ContextUtils.getApplicationContext().getSharedPreferences("engine_prefs", 0);
    }

    /** Unset preferences are false, except that images load automatically by default. */
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, "webkit.webprefs.loads_images_automatically".equals(key));
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void setInteger(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Clears what was asked (nothing is kept for passwords or form data) and calls back. */
    public void clearBrowsingData(final OnClearBrowsingDataListener listener, boolean history,
            boolean cache, boolean cookies, boolean passwords, boolean formData) {
        Context context = ContextUtils.getApplicationContext();
        if (history) HistoryBridge.clearHistory();
        if (cache) deleteContents(context.getCacheDir());
        if (cookies && CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBrowsingDataCleared();
            }
        });
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            deleteContents(f);
            f.delete();
        }
    }
}
