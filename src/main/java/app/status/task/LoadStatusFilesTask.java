/*
 * Sorts the entries of one directory into two shared lists, AppUtils.statusVideos for names
 * containing .mp4 and AppUtils.statusImages for names containing .jpg, each entry holding path,
 * name and formatted size. The lists are replaced on the UI thread and filled on the background
 * thread. WhatsAppActivity.mainHandler gets a message with what 1 when the scan ends.
 */
package app.status.task;

import android.os.AsyncTask;
import android.os.Message;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the .mp4 and .jpg files of a directory into new status video and image lists.
 */
public class LoadStatusFilesTask extends AsyncTask<String, String, String>
{
    public File directory;

    public LoadStatusFilesTask(File directory)
    {
        this.directory=directory;
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        // New list objects are assigned rather than cleared, so anything still holding the
        // previous lists keeps their old contents.
        AppUtils.statusVideos = new ArrayList<>();
        AppUtils.statusImages=new  ArrayList<>();
    }

    @Override
    public String doInBackground(String... params)
    {
        // listFiles gives null when the directory is missing or unreadable; both lists then stay
        // empty and the message is still sent.
        File[] fileList = directory.listFiles();
        if(fileList != null && fileList.length > 0)
            for (int i = 0; i < fileList.length; i++)
            {
                // The test is case-sensitive and matches anywhere in the name, so clip.mp4.tmp
                // counts as a video while CLIP.MP4 is skipped.
                if(fileList[i].getName().contains(".mp4"))
                {fileInfo info= new fileInfo();
                    info.setFilePath(fileList[i].getPath());
                    info.setFileName(fileList[i].getName());
                    info.setFileSize(AppUtils.formatFileSize(fileList[i].length()));
                    AppUtils.statusVideos.add(info);
                }
                else if(fileList[i].getName().contains(".jpg"))
                { fileInfo info= new fileInfo();
                    info.setFilePath(fileList[i].getPath());
                    info.setFileName(fileList[i].getName());
                    info.setFileSize(AppUtils.formatFileSize(fileList[i].length()));
                    AppUtils.statusImages.add(info);
                }
            }
        return null;
    }

    @Override
    public void onPostExecute(String s)
    {
        Message msg =new Message();
        msg.what=1;
        // what == 1 on mainHandler signals that statusVideos and statusImages are filled.
        WhatsAppActivity.mainHandler.sendMessage(msg);
        super.onPostExecute(s);
    }
}
