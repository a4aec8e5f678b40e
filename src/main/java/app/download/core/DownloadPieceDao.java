/*
 * Reads the thread_info rows for one base URL into DownloadPiece objects. Each call opens the
 * database and closes it before returning.
 */
package app.download.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DownloadPieceDao {

    public final DatabaseHelper databaseHelper;

    public DownloadPieceDao(Context context) {
        this.databaseHelper = new DatabaseHelper(context);
    }

    public List<DownloadPiece> queryPieces(String baseUrl) {
        ArrayList<DownloadPiece> list = new ArrayList<>();
        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT base_url, start, end, id FROM thread_info WHERE base_url=?", new String[]{baseUrl});
        while (cursor.moveToNext()) {
            // Columns are selected as base_url, start, end, id, so index 3 comes first to match
            // the constructor's (id, baseUrl, start, end) order. No matching rows yields an empty
            // list.
            list.add(new DownloadPiece(cursor.getString(3), cursor.getString(0), cursor.getInt(1), cursor.getInt(2)));
        }
        cursor.close();
        database.close();
        return list;
    }

}
