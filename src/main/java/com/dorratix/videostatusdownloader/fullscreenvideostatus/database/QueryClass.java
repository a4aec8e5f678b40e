/*
 * Reads and writes the app's video table through the shared HelperClass instance. It checks
 * whether a video path is stored, inserts a video row, reads a row's favorite flag, and sets that
 * flag. The lookups and the update match rows by video path, not by id.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class QueryClass {

    public final HelperClass helperClass;

    public QueryClass(Context context) {
        this.helperClass = HelperClass.getInstance(context);
    }

    public boolean isVideoPresent(String videoPath) {
        SQLiteDatabase database = helperClass.getWritableDatabase();
        Cursor cursor = database.query(Config.VIDEO_TABLE, new String[]{Config.VIDEO_ID}, Config.VIDEO_PATH + " = ?", new String[]{videoPath}, null, null, null);
        // moveToFirst is true when at least one row matched, and the cursor is closed before the
        // result is returned.
        boolean present = cursor.moveToFirst();
        cursor.close();
        return present;
    }

    public void insertVideo(Integer id, String title, Integer indexNumber, String category, String videoPath, String thumb, int favorite) {
        ContentValues values = new ContentValues();
        values.put(Config.VIDEO_MID, id);
        values.put(Config.VIDEO_TITLE, title);
        values.put(Config.VIDEO_IN_NUM, indexNumber);
        values.put(Config.VIDEO_CATEGORY, category);
        values.put(Config.VIDEO_PATH, videoPath);
        values.put(Config.VIDEO_THUMB, thumb);
        values.put(Config.IS_FAVORITE, favorite);
        helperClass.getWritableDatabase().insert(Config.VIDEO_TABLE, null, values);
    }

    public boolean isFavoriteVideo(String videoPath) {
        SQLiteDatabase database = helperClass.getWritableDatabase();
        Cursor cursor = database.query(Config.VIDEO_TABLE, new String[]{Config.IS_FAVORITE}, Config.VIDEO_PATH + " = ?", new String[]{videoPath}, null, null, null);
        // The && keeps getInt from being called on an empty cursor. No matching row, or a flag
        // other than 1, reads as not favorite.
        boolean favorite = cursor.moveToFirst() && cursor.getInt(0) == 1;
        cursor.close();
        return favorite;
    }

    public int refreshFavoriteList(String videoPath, String action, String time) {
        ContentValues values = new ContentValues();
        // Only the exact string "ADD" sets the flag to 1; any other action, including null, clears
        // it. The time argument is not written anywhere.
        values.put(Config.IS_FAVORITE, "ADD".equals(action) ? 1 : 0);
        try {
            // Returns the number of rows updated, which is 0 when the path is not stored. A
            // database exception is printed and returns -1.
            return helperClass.getWritableDatabase().update(Config.VIDEO_TABLE, values, Config.VIDEO_PATH + " = ?", new String[]{videoPath});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
