package app.status.ui;

/**
 * Polls the owner's player into its progress bar and reposts the owner's progressRunnable every
 * 10 ms.
 */
public class StatusProgressUpdater implements Runnable {

    public final WpVideoFragment owner;

    public StatusProgressUpdater(WpVideoFragment owner) {
        this.owner = owner;
    }

    // Updates the progress bar from the player position and runs again after 10 ms.
    @Override
    public void run() {
        try {
            if (owner.progressBar != null) {
                // Scaled by 100 in long first, so 2500 of 10000 gives 25; a zero duration throws
                // and is caught.
                owner.progressBar.setProgress((int) ((owner.player.getCurrentPosition() * 100L) / owner.player.getDuration()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.owner.handler.postDelayed(this.owner.progressRunnable, 10L);
    }
}
