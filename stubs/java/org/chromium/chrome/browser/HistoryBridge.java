// Stands in for the Chromium engine's browsing history: every finished page load is kept as a
// visit in an SQLite table in the app's private storage; the history list, the most visited
// sites and the omnibox suggestions are read from it.
package org.chromium.chrome.browser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.browser.profiles.Profile;

public class HistoryBridge {
    public interface HistoryCallback {
        void onHistoryAvailable(List<HistoryItem> items);
    }

    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;

    public HistoryBridge(Profile profile) {
    }

    public void destroy() {
    }

    /** Calls back on the UI thread with the most recently visited pages, newest first. */
    public void getHistoryList(HistoryQueryOptions options, final HistoryCallback callback) {
        final List<HistoryItem> items = new ArrayList<HistoryItem>();
        for (String[] row : query("SELECT url, title, MAX(rowid) AS last FROM visits GROUP BY url"
                + " ORDER BY last DESC LIMIT CAST(? AS INTEGER) OFFSET CAST(? AS INTEGER)",
                String.valueOf(options.mMaxCount), String.valueOf(options.mOffset))) {
            items.add(new HistoryItem(row[0], row[1]));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHistoryAvailable(items);
            }
        });
    }

    /** Records one visit; the engine's Tab calls it on each finished http(s) load. */
    public static void recordVisit(String url, String title) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title == null ? "" : title);
        values.put("time", System.currentTimeMillis());
        db().insert("visits", null, values);
    }

    /** Runs a query on the visits table; each row gives its first two columns (url, title). */
    public static List<String[]> query(String sql, String... args) {
        List<String[]> rows = new ArrayList<String[]>();
        Cursor c = db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) rows.add(new String[] {c.getString(0), c.getString(1)});
        } finally {
            c.close();
        }
        return rows;
    }

    /** The text of the history page (chrome://history/): title and URL of each page, newest first. */
    public static String pageText() {
        StringBuilder text = new StringBuilder();
        for (String[] row : query("SELECT url, title, MAX(rowid) AS last FROM visits GROUP BY url"
                + " ORDER BY last DESC")) {
            text.append(row[1]).append('\n').append(row[0]).append('\n');
        }
        return text.toString().trim();
    }

    public static void clearHistory() {
        db().delete("visits", null, null);
    }

    private static synchronized SQLiteDatabase db() {
        Context context = ContextUtils.getApplicationContext();
        if (sHelper == null || sHelperContext != context) {
            sHelperContext = context;
            sHelper = new SQLiteOpenHelper(context, "engine_history.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE visits (url TEXT, title TEXT, time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
