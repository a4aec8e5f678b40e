/*
 * Reads every favVideos row whose is_favorite column is 1 into the shared AppUtils.favorites list,
 * then tells AppUtils.favoritesHandler that the list is ready. On the UI thread the list is
 * cleared and a progress indicator shown before the query. The rows are added on the background
 * thread. Once the work ends, even after a failure, the indicator is hidden and a message with
 * what 1 is sent.
 */
package app.status.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Message;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.database.HelperClass;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;

import app.util.AppUtils;

/**
 * Loads the favorite videos from the database into the shared favorites list.
 */
public class LoadFavoritesTask extends AsyncTask<String, String, String>
{
    public final Context context;
    public SQLiteDatabase database;

    public LoadFavoritesTask(Context context)
    {
        this.context=context;
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        // Clearing before the query keeps a second run from adding each favorite twice.
        AppUtils.favorites.clear();
        AppUtils.showProgress(context);
    }

    @Override
    public String doInBackground(String... params)
    {
        HelperClass helperClass = HelperClass.getInstance(context);
        database = helperClass.getWritableDatabase();
        try
        {
            Cursor cursor = database.query("favVideos", null, "is_favorite = ? ", new String[]{"1"}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    VideosData data = new VideosData();
                    data.setID(cursor.getInt(cursor.getColumnIndex("m_id")));
                    data.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    data.setIndexNumber(cursor.getInt(cursor.getColumnIndex("in_num")));
                    data.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    data.setVideo(cursor.getString(cursor.getColumnIndex("video_path")));
                    data.setThumb(cursor.getString(cursor.getColumnIndex("video_thumb")));
                    data.setFav(cursor.getInt(cursor.getColumnIndex("is_favorite")));
                    AppUtils.favorites.add(data);}
                while (cursor.moveToNext());}
            if(cursor!=null)
                cursor.close();
            database.close();
        }
        catch (Exception e) {}
        // The result is never read; onPostExecute runs the same way whether the query worked or
        // threw.
        return "";
    }

    @Override
    public void onPostExecute(String s)
    {
        AppUtils.hideProgress();

        Message msg =new Message();
        // The message is posted even when no rows matched or the query failed, so the receiver may
        // find an empty list.
        msg.what=1;
        AppUtils.favoritesHandler.sendMessage(msg);
    }
}
