/*
 * Toggles the owner's player between playing and paused on each click, keeping owner.playing and
 * the play button's visibility in step. Each resume also builds a new Handler and progress
 * runnable on the owner and posts the runnable at once; from then on it reposts itself.
 */
package app.status.ui;

import android.os.Handler;
import android.view.View;

/**
 * Toggles playback with playing as the playing flag, and starts progress polling on each resume.
 */
public class StatusPlayerClickListener implements View.OnClickListener {

    public final WpVideoFragment owner;

    public StatusPlayerClickListener(WpVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.playing) {
            owner.playing = false;
            owner.player.setPlayWhenReady(false);
            owner.playButton.setVisibility(View.VISIBLE);
        } else {
            owner.playing = true;
            owner.playButton.setVisibility(View.GONE);
            owner.player.setPlayWhenReady(true);
            // new Handler() binds to the calling thread's Looper, and clicks arrive on the main
            // thread, so the polling runs there.
            owner.handler = new Handler();
            // Starts updating the progress bar every 10 ms
            owner.progressRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (owner.progressBar != null) {
                            // Progress is a percentage: 2500 ms into a 10000 ms clip gives
                            // 2500*100/10000 = 25. A zero duration throws ArithmeticException,
                            // which is caught, and the repost still runs.
                            owner.progressBar.setProgress((int) ((owner.player.getCurrentPosition() * 100L) / owner.player.getDuration()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    owner.handler.postDelayed(owner.progressRunnable, 10L);
                }
            };
            owner.handler.postDelayed(owner.progressRunnable, 0L);
        }
    }
}
