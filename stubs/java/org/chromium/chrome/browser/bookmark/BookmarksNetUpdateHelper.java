// Stands in for the Chromium engine layer's bookmark cloud sync (the maker's account service):
// there is no sync server here, so a check finishes at once with nothing to change, records its
// time and tells the listeners.
package org.chromium.chrome.browser.bookmark;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.chromium.chrome.browser.BookmarksBridge;

public class BookmarksNetUpdateHelper {
    public interface BookmarksCheckListener {
        void onFinished(Boolean isSuccess, int errorCode, String errorMsg);
    }

    private static final String PREFS = "engine_bookmark_sync";
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BookmarksCheckListener> mListeners = new ArrayList<BookmarksCheckListener>();
    private boolean mCouldCheck = true;
    private boolean mRunning;

    public BookmarksNetUpdateHelper(Context context, BookmarksBridge bridge, boolean isPad) {
        mContext = context.getApplicationContext();
    }

    public static String getLastCheckTimeBookmark(Context context) {
        return context.getSharedPreferences(PREFS, 0).getString("last_check_time", "");
    }

    public void askToCheck() {
        if (mCouldCheck) forceCheck();
    }

    public void askToCheckWhenChanged() {
        askToCheck();
    }

    public void onLogin() {
        askToCheck();
    }

    public void onLogout(Object userInfo) {
    }

    public void setCouldDoCheck(boolean could) {
        mCouldCheck = could;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
        mRunning = false;
    }

    /** Starts a check unless one runs; the listeners hear the result on the UI thread. */
    public boolean forceCheck() {
        if (mRunning) return false;
        mRunning = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRunning = false;
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                        .format(new Date());
                mContext.getSharedPreferences(PREFS, 0).edit()
                        .putString("last_check_time", now).apply();
                for (BookmarksCheckListener l : new ArrayList<BookmarksCheckListener>(mListeners)) {
                    l.onFinished(Boolean.TRUE, 0, "");
                }
            }
        });
        return true;
    }

    public void addListener(BookmarksCheckListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeListener(BookmarksCheckListener listener) {
        mListeners.remove(listener);
    }
}
