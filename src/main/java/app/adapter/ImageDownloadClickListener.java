/*
 * Saves the tapped status image. It makes sure the saved directory exists, then runs the
 * fragment's SaveImageTask. The task gets the source path, the file name, and a destination of
 * that directory plus the name.
 */
package app.adapter;

import android.view.View;

import app.status.ui.WhatsAppImageFragment;
import app.util.AppUtils;

import java.io.File;

public class ImageDownloadClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;
    public ImageDownloadClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The download callback must be a WhatsAppImageFragment.
        WhatsAppImageFragment fragment = (WhatsAppImageFragment) adapter.downloadListener;
        File file = new File(AppUtils.savedDirectoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // SaveImageTask is an inner class of the fragment, hence fragment.new. All three arguments
        // come from AppUtils.statusImages at this position: directory D and name a.jpg give
        // destination D/a.jpg.
        fragment.new SaveImageTask(fragment.getActivity(), AppUtils.statusImages.get(position).filePath, AppUtils.statusImages.get(position).getFileName(),
                new File(file, AppUtils.statusImages.get(position).getFileName()).getAbsolutePath()).execute(new String[0]);
    }
}
