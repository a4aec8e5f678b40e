/*
 * Opens the favorites database through one SQLiteOpenHelper per process and creates its single
 * favVideos table. The schema is built from Config names plus two literal columns, video_views and
 * video_like.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelperClass extends SQLiteOpenHelper {

    private static final String DB_NAME = Config.DATABASE_NAME;
    private static final int DB_VERSION = 1;
    private static HelperClass databaseHelper;

    private HelperClass(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so two threads calling at once cannot create two helpers; later calls ignore
     * their context and return the first instance.
     */
    public static synchronized HelperClass getInstance(Context context) {
        if (databaseHelper == null) {databaseHelper = new HelperClass(context);}
        return databaseHelper;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; an insert that leaves title,
        // category, path or thumbnail null fails on the NOT NULL constraints.
        db.execSQL("CREATE TABLE " + Config.VIDEO_TABLE + "("
                + Config.VIDEO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Config.VIDEO_MID + " INTEGER, "
                + Config.VIDEO_TITLE + " TEXT NOT NULL, "
                + Config.VIDEO_IN_NUM + " INTEGER, "
                + Config.VIDEO_CATEGORY + " TEXT NOT NULL,"
                + Config.VIDEO_PATH + " TEXT NOT NULL,"
                + Config.VIDEO_THUMB + " TEXT NOT NULL, "
                + "video_views INTEGER,"
                + "video_like INTEGER, "
                + Config.IS_FAVORITE + " INTEGER "
                + ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when DB_VERSION exceeds the stored version: raising it to 2 drops the table with
        // every saved favorite, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + Config.VIDEO_TABLE);
        onCreate(db);
    }

}
