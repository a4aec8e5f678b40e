/*
 * Handles a click by deleting the owner's file at destinationPath, cancelling the owner's download
 * by downloadId and closing its download dialog. Each step runs only when its file exists, its
 * downloader is set or its dialog is showing. An exception is printed and skips the steps after
 * it.
 */
package app.status.ui;

import android.view.View;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {

    public final VideoFragment owner;

    public DeleteClickListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            File file = new File(this.owner.destinationPath);
            if (file.exists()) {
                file.delete();
            }
            if (this.owner.downloader != null) {
                // Marks the running download with this id as cancelled
                this.owner.downloader.cancel(this.owner.downloadId);
            }
            if (this.owner.downloadDialog != null && this.owner.downloadDialog.isShowing()) {
                this.owner.downloadDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
