/*
 * Shows the shared status image list in a two-column grid, swapping to a no-data layout when the
 * list is empty, and holds a task that copies a status file to another path in the background. On
 * resume it installs itself as WhatsAppActivity.mainHandler, so a finished LoadStatusFilesTask
 * refreshes this grid. After a good copy it points AppUtils.statusHandler at its own adapter and
 * starts ScanStatusFilesTask on the saved directory, whose completion message then reaches that
 * handler. It also asks the media scanner to index the new file.
 */
package app.status.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import app.adapter.ImageAdapter;
import app.status.task.ScanStatusFilesTask;
import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class WhatsAppImageFragment extends Fragment implements ImageAdapter.ImageViewCallback, ImageAdapter.ImageDownloadCallback {

    public LinearLayout noDataLayout;
    public ImageAdapter adapter;
    public RecyclerView imageRecyclerView;

    /** Copies a status file to the destination path and refreshes the lists afterwards. */
    public class SaveImageTask  extends AsyncTask<String, String,String>
    {
        public String sourcePath;
        public Context context;
        public String destPath;
        public SaveImageTask(Context context, String sourcePath,String fileName,String destPath)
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

                // Copies 1 KB at a time until read returns -1; a 3000-byte file takes reads of
                // 1024, 1024 and 952 bytes.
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

            // This runs only for a good copy; on a failure doInBackground cancels and reports no
            // result.
            Toast.makeText(context, "Status Saved Successfully", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            updateEmptyView();
            // This handler must exist before the scan below finishes, since ScanStatusFilesTask
            // sends its what 1 message to statusHandler without a null check; any message then
            // refreshes this adapter.
            AppUtils.statusHandler = new Handler(m -> { adapter.notifyDataSetChanged(); return false; });
            try {
                if(AppUtils.savedDirectory.exists())
                {new ScanStatusFilesTask(context,AppUtils.savedDirectory).execute();}
            }catch (Exception e){e.printStackTrace();}
            try {
                // getActivity returns null once the fragment is detached; the catch then drops
                // only the broadcast, after the toast and refresh already ran.
                WhatsAppImageFragment.this.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(destPath))));
            }catch (Exception e){e.printStackTrace();}
            super.onPostExecute(s);
        }
    }



    public WhatsAppImageFragment() {
    }

    /**
     * Needs the views from onCreateView; before that they are null and the call throws, which is
     * why setUserVisibleHint wraps it.
     */
    public void updateEmptyView()
    {if (AppUtils.statusImages.size()<1)
    { imageRecyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }
    else
    {noDataLayout.setVisibility(View.GONE);
        imageRecyclerView.setVisibility(View.VISIBLE);}}



    @Override
    public void onCreate(Bundle savedInstanceState)
    {super.onCreate(savedInstanceState);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_status_image, container, false);

        noDataLayout= rootView.findViewById(R.id.linear_layout_no_data_found);
        imageRecyclerView = rootView.findViewById(R.id.image_recycler_view);
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(getActivity(),2);
        imageRecyclerView.setLayoutManager(layoutManager);

        // The adapter gets the list object AppUtils.statusImages holds right now, so a later
        // reassignment of that field is not seen here.
        adapter=new ImageAdapter(getActivity(), AppUtils.statusImages, this, this);
        imageRecyclerView.setAdapter(adapter);
        updateEmptyView();
        return rootView;
    }





    @Override
    public void onResume()
    {
        super.onResume();
        // Replaced on every resume, so whichever status fragment resumed last receives the
        // list-ready message; returning false lets the Handler's own handleMessage run too.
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
