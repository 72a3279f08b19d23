/*
 * SQLite helper for the local ad store "myAds" at schema version 1, creating the myBanner and
 * myInterstitial tables that hold banner and interstitial rows.
 */
package com.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabaseHelper extends SQLiteOpenHelper {
    public AdDatabaseHelper(Context context) {
        super(context, "myAds", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS myBanner (id NUMERIC, pn TEXT, imgUrl TEXT, pn_ TEXT,pn_check TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS myInterstitial (id NUMERIC, pn TEXT, imgUrl TEXT, pn_ TEXT,pn_check TEXT, title TEXT,content TEXT, btnOK TEXT, btnCancel TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        // Any version change drops both tables and rebuilds them empty, so stored ad rows are
        // lost. Errors are swallowed, leaving whatever state the failing statement left.
        try {
            db.execSQL("DROP TABLE IF EXISTS myBanner");
            db.execSQL("DROP TABLE IF EXISTS myInterstitial");
            onCreate(db);
        } catch (Exception e) {
            // ignore
        }
    }
}
