package app.adapter;

import android.view.View;

import app.status.ui.WhatsAppImageFragment;
import app.util.AppUtils;

import java.io.File;
import java.util.Objects;

/**
 * Starts downloading one status image into the save folder.
 */
public class ImageDownloadClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;
    public ImageDownloadClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ImageAdapter.ImageDownloadCallback listener = adapter.downloadListener;
        int p = position;
        // The download callback must be an WhatsAppImageFragment.
        Objects.requireNonNull((WhatsAppImageFragment) listener);
        File file = new File(AppUtils.savedDirectoryPath);
        // The save folder is created on demand; a failed mkdirs is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        ((WhatsAppImageFragment) listener).new SaveImageTask(((WhatsAppImageFragment) listener).getActivity(), AppUtils.statusImages.get(p).filePath, AppUtils.statusImages.get(p).getFileName(),
                new File(file, AppUtils.statusImages.get(p).getFileName()).getAbsolutePath()).execute(new String[0]);
    }
}
