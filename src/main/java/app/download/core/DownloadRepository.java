package app.download.core;

import android.content.Context;

/**
 * One shared access point to the download tables; callers lock on it around each DAO call.
 */
public class DownloadRepository {

    public static DownloadRepository instance;
    public final DownloadTaskDao taskDao;
    public final DownloadPieceDao pieceDao;

    public DownloadRepository(Context context) {
        this.taskDao = new DownloadTaskDao(context);
        this.pieceDao = new DownloadPieceDao(context);
    }

    public static synchronized DownloadRepository getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton never holds on to an
            // activity.
            instance = new DownloadRepository(context.getApplicationContext());
        }
        return instance;
    }
}
