/*
 * Fills and updates the "ntp" SQLite table of new-tab-page tiles (url, title, order_number) from
 * the prepopulated tiles AppHelper supplies. initNtpTable inserts the defaults numbered 1..n.
 * mergeNtpTable inserts the defaults, then renumbers the rows that existed before so they follow
 * n. addNtpItems appends only defaults whose url is not yet in the table, each after the current
 * highest order number. Query failures are reported through CommonUtils.reportWarning and treated
 * as empty or absent results; the caller supplies the open database.
 */
package org.chromium.chrome.shell.translate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.shell.ui.ntp.NtpTile;

public class NtpDbSync {

    /**
     * No existence check is made, so each call adds a full set of default rows.
     */
    public static void initNtpTable(Context context, SQLiteDatabase db) {
        List<NtpTile> defaultML = android.support.design.AppHelper.getPrepopulatedTiles(context);
        int currentOrderNumber = 0;
        NtpTile tile;
        for (int i = 0; i < defaultML.size(); i++) {
            tile = defaultML.get(i);
            ContentValues values = new ContentValues();
            values.put("url", tile.url);
            values.put("title", tile.title);
            // Order numbers start at 1 and follow list order: three tiles get 1, 2 and 3.
            ++currentOrderNumber;
            values.put("order_number", currentOrderNumber);
            db.insert("ntp", null, values);
        }
    }

    public static void mergeNtpTable(Context context, SQLiteDatabase db) {
        // The existing rows are read before the defaults are inserted, so the loop below renumbers
        // only the rows that were already there.
        List<NtpItem> list = loadNtpItems(db);
        List<NtpTile> defaultML = android.support.design.AppHelper.getPrepopulatedTiles(context);

        int currentOrderNumber = 0;
        NtpTile tile;
        for (int i = 0; i < defaultML.size(); i++) {
            tile = defaultML.get(i);
            ContentValues valuess = new ContentValues();
            valuess.put("url", tile.url);
            valuess.put("title", tile.title);
            ++currentOrderNumber;
            valuess.put("order_number", currentOrderNumber);
            db.insert("ntp", null, valuess);
        }

        NtpItem item;
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            // The earlier rows keep their relative order but move behind the defaults: with 4
            // defaults and 2 old rows, the old rows get 5 and 6.
            ++currentOrderNumber;
            item.mOrderNumber = currentOrderNumber;
            updateNtpItem(db, item);
        }
    }

    public static void addNtpItems(Context context, SQLiteDatabase db) {
        List<NtpTile> tiles = android.support.design.AppHelper.getPrepopulatedTiles(context);
        for (int i = 0; i < tiles.size(); i++) {
            NtpTile tile = tiles.get(i);
            NtpItem item = new NtpItem();
            item.mUrl = tile.url;
            item.mTitle = tile.title;
            insertNtpItemIfAbsent(context, db, item);
        }

    }

    /**
     * Any row with the same url counts as present; a failed query is reported and treated as
     * absent.
     */
    private static boolean existsInNtp(SQLiteDatabase db, NtpItem item) {
        boolean result = false;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("select * from ntp where url = ?", new String[]{item.mUrl});
            if (cursor != null ) {
                result = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        } finally {
            android.support.design.AppHelper.closeQuietly(cursor);
        }

        return result;
    }

    private static boolean insertNtpItemIfAbsent(Context context, SQLiteDatabase db, NtpItem item) {
        assert item != null;
        if (!existsInNtp(db, item)) {
            Cursor cursor = null;

            int orderNumber = 0;
            try {
                // Reads the highest order number; an empty table or a failed query leaves 0, so
                // the first insert gets 1.
                cursor = db.rawQuery("select order_number from ntp order by order_number desc limit 1", null);
                if (cursor != null && cursor.moveToFirst()) {
                    orderNumber = cursor.getInt(0);
                }
            } catch (Exception e) {
                CommonUtils.reportWarning(e);
            } finally {
                android.support.design.AppHelper.closeQuietly(cursor);
            }

            ContentValues values = new ContentValues();
            values.put("url", item.mUrl);
            values.put("title", item.mTitle);

            // The new item goes after the current last one: with a maximum of 7 it gets 8.
            ++orderNumber;
            values.put("order_number", orderNumber);
            db.insert("ntp", null, values);
        }

        // Returns true whether or not a row was inserted.
        return true;
    }

    private static boolean updateNtpItem(SQLiteDatabase db, NtpItem item) {
        assert item != null;
        StringBuilder sb = new StringBuilder();
        sb.append("url");
        sb.append('=');
        sb.append('\'');
        sb.append(item.mUrl);
        sb.append('\'');
        String where = sb.toString();
        ContentValues values = new ContentValues();
        values.put("url", item.mUrl);
        values.put("title", item.mTitle);
        // -1 leaves the stored order_number unchanged; any other value overwrites it.
        if (item.mOrderNumber != -1) {
            values.put("order_number", item.mOrderNumber);
        }

        int affected = 0;

        try {
            // Rows are matched by url through a bound argument. The method returns whether at
            // least one row changed, and false after a reported failure.
            affected = db.update("ntp", values, "url = ?", new String[]{item.mUrl});
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }

        return affected > 0;
    }

    private static List<NtpItem> loadNtpItems(SQLiteDatabase db) {
        List<NtpItem> result = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Rows come back in ascending order_number, the order mergeNtpTable keeps when it
            // renumbers them.
            cursor = db.rawQuery("select * from ntp order by order_number asc", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    int orderNumber = cursor.getInt(cursor.getColumnIndex("order_number"));

                    NtpItem item = new NtpItem();
                    item.mUrl = url;
                    item.mTitle = title;
                    item.mOrderNumber = orderNumber;
                    result.add(item);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        } finally {
            android.support.design.AppHelper.closeQuietly(cursor);
        }

        return result;
    }

}
