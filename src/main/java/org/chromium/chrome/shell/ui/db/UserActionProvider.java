/*
 * Exposes the "ntp" table as a ContentProvider, where match code 1 means the whole table and code
 * 2 means one row by _id. Each call gets the database from the UserActionDbHelper built in
 * onCreate and runs the SQL. Exceptions are passed to CommonUtils.reportWarning rather than
 * thrown, and the content resolver is notified so observers of the URI can reload. Queries default
 * to order_number ascending. Insert accepts only the table URI and fills in a missing timestamp.
 */
package org.chromium.chrome.shell.ui.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import org.chromium.chrome.browser.bookmark.phone.DataBaseContextPhone;
import org.chromium.chrome.shell.translate.CommonUtils;

/**
 * 用户action
 */
public class UserActionProvider extends ContentProvider{

    private UserActionDbHelper dbHelper;
    /**
     * "ntp" maps to 1 and "ntp/" followed by a number maps to 2; any other URI gives NO_MATCH,
     * which query, getType, delete and update reject and insert ignores.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.melsavio.browser_phone.useraction", "ntp", 1);
        uriMatcher.addURI("com.melsavio.browser_phone.useraction", "ntp/#", 2);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database file opens on the first getReadableDatabase
        // or getWritableDatabase call.
        dbHelper = new UserActionDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String orderBy;
        switch (uriMatcher.match(uri)) {
            case 1://ntp表
                queryBuilder.setTables("ntp");
                // A null or empty sortOrder falls back to "order_number ASC", so rows come back in
                // their stored order.
                orderBy = TextUtils.isEmpty(sortOrder) ? "order_number" + " ASC" : sortOrder;
                break;
            case 2:
                queryBuilder.setTables("ntp");
                // For ".../ntp/7", getPathSegments is ["ntp", "7"], so index 1 is the id, and the
                // # pattern guarantees it is numeric; the builder ANDs this clause with the
                // caller's selection.
                queryBuilder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
                orderBy = TextUtils.isEmpty(sortOrder) ? "order_number" + " ASC" : sortOrder;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor;
        try {
            cursor = queryBuilder.query(dbHelper.getReadableDatabase(),
                    projection, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
            // A failed query returns null instead of a cursor, so callers must check for it.
            return null;
        }
        // Ties the cursor to this URI, so a notifyChange from insert, delete or update reaches the
        // cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String contentType;
        switch (uriMatcher.match(uri)) {
            case 1:
                contentType = "vnd.android.cursor.dir/vnd.melsavio.browser_phone.ntp";
                break;
            case 2:
                contentType = "vnd.android.cursor.item/vnd.melsavio.browser_phone.ntp.ntpitem";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return contentType;
    }

    /**
     * 向表中插入数据
     *
     * @param values
     * @return 插入数据的uri
     */
    private Uri insertRow(ContentValues values) {
        // Works on a copy so the timestamp put never changes the caller's ContentValues, and a
        // null argument still produces a row.
        long rowid;
        ContentValues  values2;
        if (values != null) {
            values2 = new ContentValues(values);
        } else {
            values2 = new ContentValues();
        }
        // 当前时间
        Long now = System.currentTimeMillis();
        // 如果没有设置时间戳，则设置为当前系统时间。
        if (values2.containsKey("timestamp") == false) {
            values2.put("timestamp", now);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            rowid = db.insert("ntp", null, values2);
            // SQLiteDatabase.insert returns -1 on failure, and in that case there is no row URI
            // and no notification.
            if (rowid <= 0) {
                return null;
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
            return null;
        }
        // Appends the row id to DataBaseContextPhone.Ntp.CONTENT_URI, so row 12 gets that URI
        // followed by "/12".
        Uri uri = ContentUris.withAppendedId(DataBaseContextPhone.Ntp.CONTENT_URI, rowid);
        // 通知监听器，数据已经改变
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        // Only the table URI inserts; a row URI or an unknown URI returns null without touching
        // the database.
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    result = insertRow(values);
                } catch (Exception e) {
                    CommonUtils.reportWarning(e);
                }
                // Notifies the table URI even when the insert failed and result is null, in
                // addition to the row URI notified inside insertRow.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 1:
                    count = db.delete("ntp", selection, selectionArgs);
                    break;
                case 2:
                    String rowId = uri.getPathSegments().get(1);
                    // Joins the row id with the caller's selection, so id 5 and "url=?" give
                    // "_id=5 AND (url=?)", and selectionArgs still bind to the caller's
                    // placeholders.
                    count = db.delete("ntp", "_id" + "=" + rowId
                            + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                    break;
                default:
                    // Thrown inside the try, so the catch reports it and delete returns 0 rather
                    // than throwing.
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            // Runs after any delete that did not throw, even when no rows matched.
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 1:
                    // A null selection updates every row in the table.
                    count = db.update("ntp", values, selection, selectionArgs);
                    break;
                case 2:
                    String rowId = uri.getPathSegments().get(1);
                    count = db.update("ntp", values, "_id" + "=" + rowId
                            + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                    break;
                default:
                    // As in delete, the catch absorbs this and update returns 0.
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }

        return count;
    }
}
