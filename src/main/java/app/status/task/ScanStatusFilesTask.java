/*
 * Rebuilds three shared lists from the .mp4 and .jpg files of one directory. AppUtils.statusData
 * gets a VideosData per file with name, path, last-modified time and raw byte size, while
 * videoInfos and imageInfos get display entries with a formatted size. On the UI thread the lists
 * are cleared and a progress indicator shown, and the lists are filled on the background thread.
 * After the scan the indicator is hidden, and AppUtils.statusHandler plus AppUtils.refreshHandler,
 * when set, get a message with what 1. statusHandler must be assigned before the task ends, as it
 * is called without a null check.
 */
package app.status.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;

import app.util.AppUtils;

import java.io.File;
import java.util.Collections;

/**
 * Scans a directory for .mp4 and .jpg files and fills the shared status lists.
 */
public class ScanStatusFilesTask extends AsyncTask<String, String, String>
{

    public final Context context;
    public File directory;

    public ScanStatusFilesTask(Context context, File directory)
    {
        this.context=context;
        this.directory=directory;
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        AppUtils.statusData.clear();
        AppUtils.videoInfos.clear();
        AppUtils.imageInfos.clear();
        AppUtils.showProgress(context);
    }

    @Override
    public String doInBackground(String... params)
    {
        File[] fileList = directory.listFiles();
        if(fileList != null && fileList.length > 0)
        {
            for (int i = 0; i < fileList.length; i++)
            {
                // Only names containing .mp4 or .jpg are taken, case-sensitive; a name holding
                // both counts as a video because .mp4 is tested first.
                if(fileList[i].getName().contains(".mp4"))
                {
                    VideosData data = new VideosData();
                    data.setTitle(fileList[i].getName());
                    data.setVideo(fileList[i].getPath());
                    // Time and size are stored as plain decimal strings, milliseconds since the
                    // epoch and bytes, so a 2048-byte file gives "2048".
                    data.setDate(String.valueOf(fileList[i].lastModified()));
                    data.setSize(String.valueOf(fileList[i].length()));
                    AppUtils.statusData.add(data);

                    fileInfo info= new fileInfo();
                    info.setFilePath(fileList[i].getPath());
                    info.setFileName(fileList[i].getName());
                    info.setFileSize(AppUtils.formatFileSize(fileList[i].length()));
                    AppUtils.videoInfos.add(info);
                }
                else if(fileList[i].getName().contains(".jpg"))
                {
                    VideosData data = new VideosData();
                    data.setTitle(fileList[i].getName());
                    data.setVideo(fileList[i].getPath());
                    data.setDate(String.valueOf(fileList[i].lastModified()));
                    data.setSize(String.valueOf(fileList[i].length()));
                    AppUtils.statusData.add(data);

                    fileInfo info= new fileInfo();
                    info.setFilePath(fileList[i].getPath());
                    info.setFileName(fileList[i].getName());
                    info.setFileSize(AppUtils.formatFileSize(fileList[i].length()));
                    AppUtils.imageInfos.add(info);
                }
            }
            Collections.reverse(AppUtils.statusData);
            // videoInfos and imageInfos end up in the reverse of the order listFiles returned.
            Collections.reverse(AppUtils.videoInfos);
            Collections.reverse(AppUtils.statusData);
            Collections.reverse(AppUtils.imageInfos);
            return "";
        }
        return null;
    }

    @Override
    public void onPostExecute(String s)
    {
        AppUtils.hideProgress();

        Message msg =new Message();
        msg.what=1;
        AppUtils.statusHandler.sendMessage(msg);
        // Only one saved tab holds statusHandler: the Saved screen refreshes both.
        if (AppUtils.refreshHandler != null) AppUtils.refreshHandler.sendEmptyMessage(1);
    }
}
