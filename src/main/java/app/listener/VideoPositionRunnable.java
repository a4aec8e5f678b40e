package app.listener;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.VideoActivity;

/**
 * Moves the shared video pager to a stored position when posted.
 */
public final class VideoPositionRunnable implements Runnable {
    public final int position;

    public VideoPositionRunnable(int position) {
        this.position = position;
    }


    @Override
    public void run() {
        // The pager is static, so it must exist before this runs.
        // Its screen clears it when destroyed: a run after that does nothing.
        if (VideoActivity.pagerView == null) return;
        VideoActivity.pagerView.smoothScrollToPosition(position);
    }
}
