/*
 * Stores DownloadInfo rows in task_info and looks them up by base_url. Each call opens the
 * writable database and closes it before returning.
 */
package app.download.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DownloadTaskDao {

    public final DatabaseHelper databaseHelper;

    public DownloadTaskDao(Context context) {
        this.databaseHelper = new DatabaseHelper(context);
    }

    public void insertTask(DownloadInfo download) {
        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        // Only these ten scalar fields are saved; pieces, headers, listener and the boolean flags
        // are not.
        database.execSQL("INSERT INTO task_info(base_url, real_url, file_path, file_name, mime_type, e_tag, disposition, location, currentBytes, totalBytes) values (?,?,?,?,?,?,?,?,?,?)", new Object[]{download.baseUrl, download.realUrl, download.filePath, download.fileName, download.mimeType, download.eTag, download.disposition, download.contentLocation, download.currentBytes, download.totalBytes});
        database.close();
    }

    public DownloadInfo queryTask(String baseUrl) {
        DownloadInfo downloadInfo = null;
        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT base_url, real_url, file_path, file_name, mime_type, e_tag, disposition, location, currentBytes, totalBytes FROM task_info WHERE base_url=?", new String[]{baseUrl});
        // Only the first matching row is read. With no match, null is returned. Columns come back
        // in the same order as the insert.
        if (cursor.moveToFirst()) {
            downloadInfo = new DownloadInfo();
            downloadInfo.baseUrl = cursor.getString(0);
            downloadInfo.realUrl = cursor.getString(1);
            downloadInfo.filePath = cursor.getString(2);
            downloadInfo.fileName = cursor.getString(3);
            downloadInfo.mimeType = cursor.getString(4);
            downloadInfo.eTag = cursor.getString(5);
            downloadInfo.disposition = cursor.getString(6);
            downloadInfo.contentLocation = cursor.getString(7);
            downloadInfo.currentBytes = cursor.getInt(8);
            // Read through getInt and widened, so an unknown size of -1 comes back as -1L. The
            // returned info has isInDatabase false and headers null. The caller must set both
            // before building a DownloadTask from it, or the constructor inserts another row.
            downloadInfo.totalBytes = (long) cursor.getInt(9);
        }
        cursor.close();
        database.close();
        return downloadInfo;
    }

}
