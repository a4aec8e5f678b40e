package app.listener;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpSavedVideoActivity;

/**
 * Scrolls the saved-video pager to a fixed position when posted, typically after layout is ready.
 */
public final class SavedVideoRunnable implements Runnable {
    public final int position;

    public SavedVideoRunnable(int position) {
        this.position = position;
    }

    @Override
    public final void run() {
        // Uses the static pager on the activity, so the activity must have set it before this
        // runs.
        // Its screen clears it when destroyed: a run after that does nothing.
        if (WpSavedVideoActivity.pagerView == null) return;
        WpSavedVideoActivity.pagerView.smoothScrollToPosition(position);
    }
}
