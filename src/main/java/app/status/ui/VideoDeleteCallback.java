/*
 * Handles the answer to a delete prompt for one saved video at an index in AppUtils.videoInfos,
 * using a dialog passed in rather than one held by the fragment. A message with what 1 closes the
 * dialog, deletes the file or folder and shows a toast. It also starts a rescan of the saved
 * directory when that directory exists and installs a new AppUtils.statusHandler. A message with
 * what 2 only closes the dialog.
 */
package app.status.ui;

import android.app.Dialog;
import android.os.Message;
import android.widget.Toast;

import app.status.task.ScanStatusFilesTask;
import app.util.AppUtils;

import java.io.File;

public class VideoDeleteCallback implements android.os.Handler.Callback{

    public final VideoStatusFragment fragment;
    public final int position;
    public final Dialog deleteDialog;


    public VideoDeleteCallback(VideoStatusFragment fragment, int position, Dialog deleteDialog) {
        this.fragment = fragment;
        this.position = position;
        this.deleteDialog = deleteDialog;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The path is resolved for every message before the branch, so position must still index
        // videoInfos even when the answer is what 2.
        File file = new File(AppUtils.videoInfos.get(position).getFilePath());

        if (message.what == 1) {
            message.what = 0;
            if (deleteDialog.isShowing())
                deleteDialog.dismiss();
            // If the file is already gone, nothing happens beyond closing the dialog: no toast,
            // rescan or handler swap.
            if (file.exists()) {
                fragment.deleteRecursively(file);
                try{
                    Toast.makeText(fragment.getActivity(),"File Delete Successfully",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    if (AppUtils.savedDirectory.exists()) {
                        new ScanStatusFilesTask(fragment.getActivity(), AppUtils.savedDirectory).execute();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Replaces the handler set in VideoStatusFragment.onResume. A what 1 message now
                // refreshes the static videoAdapter but leaves the empty-state view as it was.
                AppUtils.statusHandler = new android.os.Handler(new android.os.Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if(msg.what == 1){
                            msg.what = 0;
                            try {
                                VideoStatusFragment.videoAdapter.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                });

                if (deleteDialog.isShowing())
                    deleteDialog.dismiss();
            }
        } else if (message.what == 2) {

            message.what = 0;
            if (deleteDialog.isShowing())
                deleteDialog.dismiss();
        }

        return false;
    }
}
