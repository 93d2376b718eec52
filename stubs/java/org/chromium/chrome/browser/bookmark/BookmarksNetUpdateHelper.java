// Stands in for the Chromium engine layer's bookmark cloud sync (the maker's account service):
// there is no sync server here, so a check finishes at once with nothing to change, records its
// time and tells the listeners. It honours the app's sync settings: no automatic check while
// "autosync_bookmark" is off, and a logout drops the account's bookmarks unless
// "keep_bookmark_after_logout" is set.
package org.chromium.chrome.browser.bookmark;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.components.bookmarks.BookmarkId;

public class BookmarksNetUpdateHelper {
    public interface BookmarksCheckListener {
        void onFinished(Boolean isSuccess, int errorCode, String errorMsg);
    }

    private static final String PREFS = "engine_bookmark_sync";
    private final Context mContext;
    private final BookmarksBridge mBridge;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BookmarksCheckListener> mListeners = new ArrayList<BookmarksCheckListener>();
    private boolean mCouldCheck = true;
    private boolean mRunning;

    public BookmarksNetUpdateHelper(Context context, BookmarksBridge bridge, boolean isPad) {
        mContext = context.getApplicationContext();
        mBridge = bridge;
    }

    public static String getLastCheckTimeBookmark(Context context) {
        return context.getSharedPreferences(PREFS, 0).getString("last_check_time", "");
    }

    public void askToCheck() {
        if (mCouldCheck && PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("autosync_bookmark", true)) {
            forceCheck();
        }
    }

    public void askToCheckWhenChanged() {
        askToCheck();
    }

    public void onLogin() {
        askToCheck();
    }

    public void onLogout(Object userInfo) {
        if (PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("keep_bookmark_after_logout", false)) {
            return;
        }
        BookmarkId root = mBridge.getMobileFolderId();
        for (BookmarkId id : mBridge.getChildIDs(root, true, true)) mBridge.deleteBookmark(id);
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
