package app.status.ui;

/**
 * Polls the owner's player and pushes playback percent into its progress bar; reposts the owner's
 * progressRunnable, not necessarily this instance.
 */
public class PlayerProgressUpdater implements Runnable {

    public final VideoFragment owner;

    public PlayerProgressUpdater(VideoFragment owner) {
        this.owner = owner;
    }

    // Updates the progress bar from the player position and runs again after 10 ms.
    @Override
    public void run() {
        try {
            if (owner.progressBar != null) {
                // Position is scaled by 100 in long before dividing, so 2500 of 10000 gives 25; a
                // zero duration throws and is caught below.
                owner.progressBar.setProgress((int) ((owner.player.getCurrentPosition() * 100L) / owner.player.getDuration()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reposting sits outside the try, so polling continues even when a tick fails; it stops
        // only if the handler's callbacks are removed.
        this.owner.handler.postDelayed(this.owner.progressRunnable, 10L);
    }
}
