/*
 * Shows the shared status video list in a two-column grid, switching to a no-data layout when it
 * is empty, and holds a task that copies a status file to another path in the background. On
 * resume it takes over WhatsAppActivity.mainHandler, so a finished LoadStatusFilesTask refreshes
 * this grid. After a good copy it redirects AppUtils.statusHandler to its own adapter and rescans
 * the saved directory with ScanStatusFilesTask, whose completion message lands on that handler.
 */
package app.status.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;

import app.adapter.WhatsAppVideoAdapter;
import app.status.task.ScanStatusFilesTask;
import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class WhatsAppVideoFragment extends Fragment implements WhatsAppVideoAdapter.VideoDownloadListener, WhatsAppVideoAdapter.VideoItemListener {

    public LinearLayout noDataLayout;
    public WhatsAppVideoAdapter adapter;
    public RecyclerView videoRecyclerView;

    /** Copies a status file to the destination path and refreshes the lists afterwards. */
    public class SaveVideoTask  extends AsyncTask<String, String,String>
    {
        public String sourcePath;
        public Context context;
        public String destPath;
        public SaveVideoTask(Context context, String sourcePath,String fileName,String destPath)
        {this.context=context;
            this.sourcePath=sourcePath;
            this.destPath=destPath;}

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        public String doInBackground(String... params) {
            try
            {
                File dest = new File(destPath);
                if(!dest.exists())
                    dest.createNewFile();
                InputStream in = new FileInputStream(sourcePath);
                // FileOutputStream truncates any existing file at destPath, so saving the same
                // name again overwrites it.
                OutputStream out = new FileOutputStream(destPath);

                // The loop copies at most 1024 bytes per pass; a 1500-byte video takes reads of
                // 1024 and 476 bytes, then a -1 from read ends it.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) != -1){
                    out.write(buffer, 0, length);
                }
                in.close();

                out.flush();
                out.close();



            }
            catch(Exception e)
            {
                // Nothing or part was copied: the file goes, and the cancel skips onPostExecute.
                new File(destPath).delete();
                cancel(false);
            }
            return null;
        }
        @Override
        public void onPostExecute(String s) {

            // Runs only if the copy worked, since a failure in doInBackground cancels the task.
            // Unlike the image task, no media-scanner broadcast is sent here.
            Toast.makeText(context, "Status Saved Successfully", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            updateEmptyView();
            // This handler must exist before the scan below finishes, because ScanStatusFilesTask
            // messages statusHandler without a null check; any message then refreshes this
            // adapter.
            AppUtils.statusHandler = new Handler(m -> { adapter.notifyDataSetChanged(); return false; });
            try {
                // If savedDirectory is null the check throws and the catch skips the rescan,
                // leaving the saved lists as they were.
                if(AppUtils.savedDirectory.exists())
                {new ScanStatusFilesTask(context,AppUtils.savedDirectory).execute();}
            }catch (Exception e){e.printStackTrace();}
            super.onPostExecute(s);
        }
    }

    public WhatsAppVideoFragment() {
    }

    /**
     * Empty means a size below 1. The views come from onCreateView and are null before it, so
     * callers outside the view lifecycle wrap this in a try.
     */
    public void updateEmptyView()
    {if (AppUtils.statusVideos.size()<1)
    { videoRecyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }
    else
    {noDataLayout.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.VISIBLE);}}



    @Override
    public void onCreate(Bundle savedInstanceState)
    {super.onCreate(savedInstanceState);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_status_video, container, false);

        noDataLayout= rootView.findViewById(R.id.linear_layout_no_data_found);
        videoRecyclerView = rootView.findViewById(R.id.video_recycler_view);
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(getActivity(),2);
        videoRecyclerView.setLayoutManager(layoutManager);

        // The adapter gets the list object AppUtils.statusVideos holds right now, so a later
        // reassignment of that field is not seen here.
        adapter=new WhatsAppVideoAdapter(getActivity(), AppUtils.statusVideos, this, this);
        videoRecyclerView.setAdapter(adapter);
        updateEmptyView();
        return rootView;
    }




    @Override
    public void onResume()
    {
        super.onResume();
        // Replaced on every resume, so the status fragment resumed last receives the list-ready
        // message; returning false lets the Handler's own handleMessage run too.
        WhatsAppActivity.mainHandler =new Handler(new Handler.Callback(){
            @Override
            public boolean handleMessage(Message message)
            {
                if(message.what==1)
                {message.what=0;adapter.notifyDataSetChanged();updateEmptyView();}
                return false;
            }});
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            // These are static views of the activity; the catch covers the case where they are not
            // yet created.
            try {WhatsAppActivity.deleteAllButton.setVisibility(View.INVISIBLE);
                WhatsAppActivity.searchButton.setVisibility(View.INVISIBLE);}
            catch (Exception e){e.printStackTrace();}
            try {adapter.notifyDataSetChanged();updateEmptyView();}
            catch (Exception e){e.printStackTrace();}}
    }

}
