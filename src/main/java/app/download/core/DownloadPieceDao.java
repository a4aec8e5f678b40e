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

    /**
     * Returns every thread_info row for baseUrl. When none match, the list is empty, not null.
     */
    public List<DownloadPiece> queryPieces(String baseUrl) {
        ArrayList<DownloadPiece> list = new ArrayList<>();
        SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
        Cursor rawQuery = writableDatabase.rawQuery("SELECT base_url, start, end, id FROM thread_info WHERE base_url=?", new String[]{baseUrl});
        while (rawQuery.moveToNext()) {
            // Indexes follow the SELECT order: id is column 3 but comes first in the constructor.
            list.add(new DownloadPiece(rawQuery.getString(3), rawQuery.getString(0), rawQuery.getInt(1), rawQuery.getInt(2)));
        }
        rawQuery.close();
        writableDatabase.close();
        return list;
    }

}
