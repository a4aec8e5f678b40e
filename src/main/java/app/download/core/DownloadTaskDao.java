package app.download.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DownloadTaskDao {

    public final DatabaseHelper databaseHelper;

    public DownloadTaskDao(Context context) {
        this.databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Adds one row on every call; it does not check for an existing row with the same base_url.
     */
    public void insertTask(DownloadInfo download) {
        SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
        writableDatabase.execSQL("INSERT INTO task_info(base_url, real_url, file_path, file_name, mime_type, e_tag, disposition, location, currentBytes, totalBytes) values (?,?,?,?,?,?,?,?,?,?)", new Object[]{download.baseUrl, download.realUrl, download.filePath, download.fileName, download.mimeType, download.eTag, download.disposition, download.contentLocation, download.currentBytes, download.totalBytes});
        // Closed after each call; the next getWritableDatabase() opens it again.
        writableDatabase.close();
    }

    /**
     * Returns null when no row matches. If several rows share base_url, only the first is read.
     */
    public DownloadInfo queryTask(String baseUrl) {
        DownloadInfo downloadInfo = null;
        SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
        Cursor rawQuery = writableDatabase.rawQuery("SELECT base_url, real_url, file_path, file_name, mime_type, e_tag, disposition, location, currentBytes, totalBytes FROM task_info WHERE base_url=?", new String[]{baseUrl});
        if (rawQuery.moveToFirst()) {
            downloadInfo = new DownloadInfo();
            // Column indexes follow the SELECT order, so change the query and these reads
            // together.
            downloadInfo.baseUrl = rawQuery.getString(0);
            downloadInfo.realUrl = rawQuery.getString(1);
            downloadInfo.filePath = rawQuery.getString(2);
            downloadInfo.fileName = rawQuery.getString(3);
            downloadInfo.mimeType = rawQuery.getString(4);
            downloadInfo.eTag = rawQuery.getString(5);
            downloadInfo.disposition = rawQuery.getString(6);
            downloadInfo.contentLocation = rawQuery.getString(7);
            downloadInfo.currentBytes = rawQuery.getInt(8);
            downloadInfo.totalBytes = (long) rawQuery.getInt(9);
        }
        rawQuery.close();
        writableDatabase.close();
        return downloadInfo;
    }

}
