// Stands in for the Chromium engine layer's new tab page tile store: reads and writes the tiles
// through the app's own ContentProvider (UserActionProvider, table ntp: url, title, order_number).
package org.chromium.chrome.browser.bookmark.phone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;

public class NtpExecutionPhone {
    private static final String[] COLUMNS = {"url", "title", "order_number"};

    /** The tiles ordered by order_number. */
    public static List getNtpList(Context context) {
        List<NtpItem> items = new ArrayList<NtpItem>();
        Cursor c = context.getContentResolver().query(DataBaseContextPhone.Ntp.CONTENT_URI,
                COLUMNS, null, null, "order_number ASC");
        if (c == null) return items;
        try {
            while (c.moveToNext()) {
                NtpItem item = new NtpItem();
                item.mUrl = c.getString(0);
                item.mTitle = c.getString(1);
                item.mOrderNumber = c.getInt(2);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** Adds the tile after the last one. */
    public static void insertNtpItem(Context context, NtpItem item) {
        int order = 0;
        Cursor c = context.getContentResolver().query(DataBaseContextPhone.Ntp.CONTENT_URI,
                COLUMNS, null, null, "order_number DESC");
        if (c != null) {
            if (c.moveToFirst()) order = c.getInt(2);
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("url", item.mUrl);
        values.put("title", item.mTitle);
        values.put("order_number", order + 1);
        context.getContentResolver().insert(DataBaseContextPhone.Ntp.CONTENT_URI, values);
    }

    /** Writes the title (and order_number unless it is -1) of the tile with the item's url. */
    public static void updateNtpItem(Context context, NtpItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.mTitle);
        if (item.mOrderNumber != -1) values.put("order_number", item.mOrderNumber);
        context.getContentResolver().update(DataBaseContextPhone.Ntp.CONTENT_URI, values,
                "url = ?", new String[] {item.mUrl});
    }

    public static void deleteNtp(Context context, NtpItem item) {
        context.getContentResolver().delete(DataBaseContextPhone.Ntp.CONTENT_URI, "url = ?",
                new String[] {item.mUrl});
    }

    public static boolean isNtpExist(Context context, NtpItem item) {
        Cursor c = context.getContentResolver().query(DataBaseContextPhone.Ntp.CONTENT_URI,
                COLUMNS, "url = ?", new String[] {item.mUrl}, null);
        if (c == null) return false;
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }
}
