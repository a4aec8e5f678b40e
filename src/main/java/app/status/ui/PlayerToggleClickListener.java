package app.status.ui;

import android.view.View;

/**
 * Toggles playback on each click, with playing as the current playing flag.
 */
public class PlayerToggleClickListener implements View.OnClickListener {

    public final VideoFragment owner;

    public PlayerToggleClickListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            // When playing is true the click pauses and shows the play icon; otherwise it
            // resumes and hides it.
            if (owner.playing) {
                owner.playing = false;
                owner.player.setPlayWhenReady(false);
                owner.playIcon.setVisibility(View.VISIBLE);
            } else {
                owner.playing = true;
                owner.playIcon.setVisibility(View.GONE);
                owner.player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
