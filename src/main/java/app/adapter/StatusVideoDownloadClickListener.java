/*
 * Creates the saved directory when it is absent. It then runs the fragment's inner SaveVideoTask
 * with the source path, the file name and a target path built from the two.
 */
package app.adapter;

import android.view.View;

import app.status.ui.WhatsAppVideoFragment;
import app.util.AppUtils;

import java.io.File;
/**
 * Downloads the status video at the bound position into AppUtils.savedDirectoryPath.
 */
public class StatusVideoDownloadClickListener implements View.OnClickListener {

    public final WhatsAppVideoAdapter adapter;
    public final int position;


    public StatusVideoDownloadClickListener(WhatsAppVideoAdapter videoStatusAdapter, int position) {
        this.adapter = videoStatusAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The download callback must be a WhatsAppVideoFragment, or the cast throws.
        WhatsAppVideoFragment fragment = (WhatsAppVideoFragment) adapter.downloadCallback;
        // mkdirs also creates any missing parent directories.
        File file = new File(AppUtils.savedDirectoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The entry is read from AppUtils.statusVideos by adapter position, so that list must keep
        // the same order as the adapter's fileList. Example: position 2 copies statusVideos[2] to
        // savedDirectoryPath/<its file name>. The fragment.new form is needed because
        // SaveVideoTask is an inner class.
        fragment.new SaveVideoTask(fragment.getActivity(), AppUtils.statusVideos.get(position).filePath, AppUtils.statusVideos.get(position).getFileName(), new File(file, AppUtils.statusVideos.get(position).getFileName()).getAbsolutePath()).execute(new String[0]);
    }
}
