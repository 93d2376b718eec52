/*
 * Sends buffered records to a content provider instead of a file. Each item gets an extra "sid"
 * field when a system property lookup returns text. Every other operation is a ContentResolver
 * call on a fixed URI: insert for add_stats, query for read_all and read_time, delete for
 * delete_all, and update for store_time. The read, clear and time-read paths catch any exception,
 * log it and return a fallback value.
 */
package com.melsavio.statistics;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public final class ProviderStatsManager extends BaseStatsManager {
    public ProviderStatsManager(Context context) {
        super(context);
    }

    @Override
    protected final StatsItem createItem(String category, String action, String name, float value) {
        // The base item already carries ts, e_c, e_a, optional e_n and e_v before sid is added.
        StatsItem spdi = super.createItem(category, action, name, value);
        try {
            String sid = (String) android.support.design.AppHelper.invokeStatic("android.os.SystemProperties", "get",
                    new Object[] { "persist.sys.phoenix.sid" });
            // An empty or null result adds no field, and any exception from the reflective lookup
            // is swallowed, so creating an item never fails because of the sid.
            if (!TextUtils.isEmpty(sid)) {
                spdi.put("sid", sid);
            }
        } catch (Exception ignored) {
        }

        return spdi;
    }

    @Override
    final void send(String data) {
        // An empty batch is skipped; otherwise the whole comma-terminated string is stored under
        // the single "data" column.
        if (!TextUtils.isEmpty(data)) {
            ContentResolver cr = this.context.getContentResolver();
            Uri uri = Uri.parse("content://com.melsavio.provider.statistics/add_stats");
            ContentValues values = new ContentValues();
            values.put("data", data);

            cr.insert(uri, values);
        }
    }

    @Override
    public final String read() {
        String data = null;

        try {
            ContentResolver cr = this.context.getContentResolver();
            String mUri = "content://com.melsavio.provider.statistics/read_all";
            Cursor c = cr.query(Uri.parse(mUri),
                    null, null, null, null);
            if(c != null) {
                try {
                    // Only the first column of the first row is read. On an empty cursor getString
                    // throws, and the catch below turns that into null.
                    c.moveToFirst();
                    data = c.getString(0);
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            data = null;
            Log.e(StatsManager.TAG, "Error reading stats for system provider", e);
        }

        return data;
    }

    @Override
    public final boolean clear() {
        int count = 0;
        try {
            ContentResolver cr = this.context.getContentResolver();
            String mUri = "content://com.melsavio.provider.statistics/delete_all";
            count = cr.delete(Uri.parse(mUri), null, null);
        } catch (Exception e) {
            Log.e(StatsManager.TAG, "Error deleting stats for system provider", e);
        }

        // true only when the provider reports at least one deleted row; zero rows or an exception
        // both give false.
        return count != 0;
    }

    @Override
    public final long getLastUploadTime() {
        // -1 stays as the result when the cursor is null, the query throws, or the row is missing,
        // which matches the StatsSink contract.
        long time = -1;

        try {
            ContentResolver cr = this.context.getContentResolver();
            String mUri = "content://com.melsavio.provider.statistics/read_time";
            Cursor c = cr.query(Uri.parse(mUri),
                    null, null, null, null);
            if(c != null) {
                try {
                    c.moveToFirst();
                    time = c.getLong(0);
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            time = -1;
            Log.e(StatsManager.TAG, "Error reading last upload time for system provider", e);
        }

        return time;
    }

    @Override
    public final void saveLastUploadTime(long time) {
        // Zero and negative times are not stored.
        if (time > 0) {
            ContentResolver cr = this.context.getContentResolver();
            Uri uri = Uri.parse("content://com.melsavio.provider.statistics/store_time");
            ContentValues values = new ContentValues();
            values.put("time", time);

            cr.update(uri, values, null, null);
        }
    }
}
