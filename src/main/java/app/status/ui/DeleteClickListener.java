package app.status.ui;

import android.view.View;

import e.c.a.k_2;
import e.c.a.l;

import java.io.File;
import java.util.Iterator;

/**
 * Deletes the file at the owner's destination path, flags the matching download entry and closes
 * the download dialog.
 */
public class DeleteClickListener implements View.OnClickListener {

    public final VideoFragment owner;

    public DeleteClickListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            File deleteFile = new File(this.owner.destinationPath);
            if (deleteFile.exists()) {
                // The boolean result of delete is ignored, so a failed delete still proceeds to
                // cancel the download.
                deleteFile.delete();
            }
            if (this.owner.downloader != null) {
                // Marks the running download with this id as cancelled
                int adapterId = this.owner.downloadId;
                l downloadList = this.owner.downloader.e_3;
                // Iteration holds the list's lock so the list cannot change while the entry is
                // searched.
                synchronized (downloadList.a) {
                    Iterator<k_2> it = downloadList.a.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        k_2 item = it.next();
                        // Only the first entry whose id matches is flagged; a missing id leaves
                        // everything unchanged.
                        if (item.b == adapterId) {
                            item.o = true;
                            break;
                        }
                    }
                }
            }
            // The dialog is cancelled only if showing, so repeated clicks do not act on a closed
            // dialog.
            if (this.owner.downloadDialog != null && this.owner.downloadDialog.isShowing()) {
                this.owner.downloadDialog.cancel();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
