package app.status.ui;

import android.view.View;

/**
 * Toggles playback on each click, using firstLoad as the current playing flag.
 */
public class PlayerToggleClickListener implements View.OnClickListener {

    public final VideoFragment owner;

    public PlayerToggleClickListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            // When firstLoad is true the click pauses and shows the play icon; otherwise it
            // resumes and hides it.
            if (owner.firstLoad) {
                owner.firstLoad = false;
                owner.player.setPlayWhenReady(false);
                owner.playIcon.setVisibility(View.VISIBLE);
            } else {
                owner.firstLoad = true;
                owner.playIcon.setVisibility(View.GONE);
                owner.player.setPlayWhenReady(true);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
