/*
 * Creates and versions the SQLite file that the download engine's DAOs read and write.
 * SQLiteOpenHelper calls onCreate the first time the file is opened, and calls onUpgrade when the
 * version given to the constructor is higher than the one stored in the file.
 */
package app.download.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download engine's database: task_info holds one row per download, thread_info the byte
 * ranges of its pieces.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // The database is version 1 with the default cursor factory. Raising this number makes the
        // next open run onUpgrade, which drops both tables with all their rows and creates them
        // again.
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, base_url TEXT, real_url TEXT, file_path TEXT, file_name TEXT, mime_type TEXT, e_tag TEXT, disposition TEXT, location TEXT, currentBytes INTEGER, totalBytes INTEGER)");
        db.execSQL("CREATE TABLE thread_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, base_url TEXT, start INTEGER, end INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS task_info");
        db.execSQL("DROP TABLE IF EXISTS thread_info");
        onCreate(db);
    }
}
