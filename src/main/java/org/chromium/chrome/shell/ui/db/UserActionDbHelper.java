/*
 * Opens the SQLite file that holds the single "ntp" table of new-tab-page entries, creating the
 * table at version 4 and seeding its rows through NtpDbSync. An upgrade from version 1 adds the
 * order_number column and then merges rows, and any other upgrade only adds items. Downgrades
 * leave the data untouched.
 */
package org.chromium.chrome.shell.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.chromium.chrome.shell.translate.NtpDbSync;

/**
 * 用户action
 */
public final class UserActionDbHelper extends SQLiteOpenHelper {

    private Context context;
    public UserActionDbHelper(Context context) {
        super(context, "useraction.db", null, 4);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "ntp" +
                " (" + "_id" + " INTEGER PRIMARY KEY," +
                "url" + " TEXT," +
                "title" + " TEXT," +
                "timestamp" + " INTEGER DEFAULT 0," +
                "order_number" + "  INTEGER DEFAULT 0" +
                ");");
        NtpDbSync.initNtpTable(context, db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 lacks order_number, so only that path adds the column; SQLite rejects
        // adding a column that already exists, so later versions must skip the ALTER.
        if (oldVersion == 1 ) {
            db.execSQL("alter table [" + "ntp" + "] add "
                    + "order_number" + " INTEGER DEFAULT 0");
            NtpDbSync.mergeNtpTable(context, db);
        } else {
            NtpDbSync.addNtpItems(context, db);
        }
    }

    /**
     * Overriding prevents the default SQLiteOpenHelper downgrade, which throws, so an older build
     * still opens a newer file as it is.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do nothing and return ok
    }
}
