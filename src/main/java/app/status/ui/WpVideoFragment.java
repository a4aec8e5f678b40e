/*
 * Shows one status video from the shared `files` list at a fixed `position`, plays it with
 * ExoPlayer, and offers save, share or delete actions for it. The caller has to fill `files`,
 * `activity` and `saved` before onResume or onClick runs, because both read `files.get(position)`
 * directly. onResume builds a fresh player on every resume, and onPause, onStop and onDestroy each
 * release it. Saving copies the file on a background thread through SaveFileTask, whose
 * onPostExecute then updates the buttons and notifies other parts of the app. Deleting goes
 * through a confirm dialog whose answer arrives on the static AppUtils.confirmHandler. When
 * playback ends, PlayerListener may play a hand hint and then queues the next position after a
 * delay.
 */
package app.status.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpSavedVideoActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;

import app.listener.SavedVideoRunnable;
import app.status.task.ScanStatusFilesTask;
import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The lint check is suppressed because the only constructor takes the position. The framework's
 * own re-creation of a fragment goes through a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class WpVideoFragment extends Fragment implements
        Player.EventListener,
        View.OnClickListener {
    /**
     * Used as the context for toasts, the dialog, the data source and the FileProvider. Nothing in
     * this class assigns it, so the caller must set it.
     */
    public Activity activity;
    /**
     * A boxed Boolean that onResume unboxes in `if (saved)`, so it must be non-null by then.
     */
    public Boolean saved;
    /**
     * shareIcon is the image inside the download layout: it toggles between the download and check
     * drawables and does not belong to the share action.
     */
    public ImageView shareIcon, playButton, handIcon;
    public PlayerView playerView;
    public boolean playing = true;

    public ProgressBar progressBar;
    /**
     * Created in onResume, and runs progressRunnable on the main thread.
     */
    public Handler handler;
    public Dialog dialog;
    /**
     * Index into files for this page. PlayerListener also uses it to build position + 1 for the
     * next item.
     */
    public final int position;
    public TextView statusText;
    /**
     * Scratch fields, overwritten by onClick and onResume on each use with the entry at position.
     */
    public File file;
    public String filePath;
    public RelativeLayout downloadLayout, shareLayout, deleteLayout, videoLayout;
    public SimpleExoPlayer player;

    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public ProgressiveMediaSource mediaSource;
    /**
     * A StatusProgressUpdater built with this fragment and posted once with zero delay in
     * onResume.
     */
    public Runnable progressRunnable;

    public DefaultExtractorsFactory extractorsFactory;
    public DefaultDataSourceFactory dataSourceFactory;
    public DefaultBandwidthMeter bandwidthMeter;
    public DefaultTrackSelector trackSelector;
    /**
     * Starts empty, and the caller fills it. Each entry supplies the path to play or copy and the
     * name shown and checked for duplicates.
     */
    public ArrayList<fileInfo> files = new ArrayList<>();

    public WpVideoFragment(int position) {
        this.position = position;
    }

    /**
     * Walks depth-first and deletes children before their parent, because File.delete does not
     * remove a directory that still has entries. A plain file skips the loop and is deleted
     * directly.
     */
    public void deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Linear scan with a case-sensitive equals on each title, returning on the first match. An
     * empty list gives false, so on first use every name counts as not yet saved.
     */
    public boolean containsTitle(ArrayList<VideosData> list, String title) {
        Iterator<VideosData> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getTitle().equals(title)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id among the three action layouts registered in onCreateView. Any
        // other id does nothing.
        int id = view.getId();
        if (id == R.id.relative_layout_download) {
            if (!AppUtils.savedDirectory.exists()) {
                AppUtils.savedDirectory.mkdirs();
            }
            // The source is the entry at position, and its name is what the duplicate check below
            // compares.
            this.file = new File(files.get(position).getFilePath());
            // The duplicate check goes by file name against AppUtils.statusData, not by path or
            // content. A saved copy under the same name blocks a second save.
            if (containsTitle(AppUtils.statusData, files.get(this.position).getFileName())) {
                Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    this.file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    this.filePath = this.file.getAbsolutePath();
                    // The destination folder comes from savedDirectoryPath, and it is created here
                    // if missing before the copy task starts.
                    File file = new File(AppUtils.savedDirectoryPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The copy keeps the source's name inside the saved folder, so a source ending
                    // in /clip.mp4 lands at savedDirectoryPath/clip.mp4. The task reads its paths
                    // from fields, so the varargs are empty.
                    new SaveFileTask(this.activity, this.filePath, this.file.getName(), new File(file, this.file.getName()).getAbsolutePath()).execute(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.relative_layout_delete) {
            // The dialog is created first, the handler is installed next, and show() runs last, so
            // the handler is already in place before the user can answer.
            this.dialog = AppUtils.createConfirmDialog(this.activity, "Are you sure you want to delete all file?");
            // The dialog reports its result through the shared static AppUtils.confirmHandler, and
            // this replaces any handler set by another fragment. Here what == 1 means confirm and
            // what == 2 means cancel.
            AppUtils.confirmHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {

                    // The file is resolved when the answer arrives, again from the entry at
                    // position.
                    File file = new File(WpVideoFragment.this.files.get(WpVideoFragment.this.position).getFilePath());
                    if (message.what == 1) {
                        message.what=0;
                        if (WpVideoFragment.this.dialog.isShowing()) {
                            WpVideoFragment.this.dialog.dismiss();
                        }
                        // Only an existing file leads to deletion, finishing the activity, the
                        // toast and a rescan. A missing file only dismisses the dialog.
                        if (file.exists()) {
                            WpVideoFragment.this.deleteRecursive(file);
                            try {
                                // finish() runs before the toast and the rescan, which still use
                                // the same activity as their context.
                                WpVideoFragment.this.activity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Toast.makeText(WpVideoFragment.this.activity, "File Delete Successfully", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (AppUtils.savedDirectory.exists()) {
                                    new ScanStatusFilesTask(WpVideoFragment.this.activity, AppUtils.savedDirectory).execute(new String[0]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (WpVideoFragment.this.dialog.isShowing()) {
                                WpVideoFragment.this.dialog.dismiss();
                            }
                        }
                        // Returning false from a Handler.Callback lets the Handler's own
                        // handleMessage run as well. Both branches do this.
                        return false;
                    }
                    if (message.what == 2) {
                        message.what=0;
                        if (WpVideoFragment.this.dialog.isShowing()) {
                            WpVideoFragment.this.dialog.dismiss();
                        }
                    }
                    return false;
                }
            });
            this.dialog.show();
        } else if (id == R.id.relative_layout_share) {
            this.file = new File(this.files.get(this.position).getFilePath());
            // Sharing needs the file to exist and its name to contain ".mp4" anywhere, so
            // "a.mp4.tmp" also passes. Any other file gives only the toast.
            if (this.file.exists()) {
                try {
                    Toast.makeText(this.activity, "Share File", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (file.getName().contains(".mp4")) {
                        try {
                            Uri contentUri = FileProvider.getUriForFile(this.activity,
                                    "com.dorratix.videostatusdownloader.fullscreenvideostatus.fileprovider", file);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/*");
                            // The read grant lets the receiving app open the content URI it is
                            // given.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            String shareText = "\n" + getString(R.string.app_name) + ",\nPresent your creativity\n\n";
                            intent.putExtra(Intent.EXTRA_TEXT, shareText + "Download Now :  https://play.google.com/store/apps/details?id=" + this.activity.getPackageName() + "\n\n");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The chooser lets the user pick the target. With no matching
                            // activity, the exception is caught and printed.
                            startActivity(Intent.createChooser(intent, "Share Video using"));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (file.getName().contains(".mp4")) {
                    try {
                        Uri fileUri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        String shareText = "\n" + getString(R.string.app_name) + ",\nPresent your creativity\n\n";
                        intent.putExtra(Intent.EXTRA_TEXT, shareText + "Download Now :  https://play.google.com/store/apps/details?id=" + this.activity.getPackageName() + "\n\n");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share Video using"));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = layoutInflater.inflate(R.layout.fragment_video, viewGroup, false);
        this.shareIcon = (ImageView) view.findViewById(R.id.image_view_share);
        this.handIcon = (ImageView) view.findViewById(R.id.image_view_hand_up);
        // Hidden until PlayerListener shows the hint at the end of playback.
        this.handIcon.setVisibility(View.GONE);
        this.statusText = (TextView) view.findViewById(R.id.status_name);
        this.deleteLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_delete);
        // Only the three action layouts get this fragment as click listener. The video area gets
        // its own listener in onResume.
        this.deleteLayout.setOnClickListener(this);
        this.downloadLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_download);
        this.downloadLayout.setOnClickListener(this);
        this.shareLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_share);
        this.shareLayout.setOnClickListener(this);
        this.videoLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_video);
        this.playButton = (ImageView) view.findViewById(R.id.play);
        this.playerView = (PlayerView) view.findViewById(R.id.mPlay_view);
        this.progressBar = (ProgressBar) view.findViewById(R.id.video_progress);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception is swallowed, which covers a null player when onResume found no file
            // or failed before building one. Release can run up to three times per lifecycle, from
            // onPause, onStop and onDestroy.
            this.player.release();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            this.player.release();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the entry on every resume and builds a new player, because onPause released the
        // previous one. If the file does not exist, no player is built, and the text and buttons
        // are still set below.
        this.file = new File(this.files.get(this.position).getFilePath());
        if (this.file.exists()) {
            try {
                this.extractorsFactory = new DefaultExtractorsFactory();
                // The user agent is built from the app name, and the factory serves local paths as
                // well as network ones.
                this.dataSourceFactory = new DefaultDataSourceFactory(this.activity, Util.getUserAgent(getActivity(),
                        getActivity().getString(R.string.app_name)));
                this.bandwidthMeter = new DefaultBandwidthMeter();
                this.mediaSource = new ProgressiveMediaSource.Factory(
                        this.dataSourceFactory, this.extractorsFactory)
                        .createMediaSource(Uri.parse(this.file.getAbsolutePath()));
                this.trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                this.trackSelector = new DefaultTrackSelector(this.trackSelectionFactory);
                this.player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(this.trackSelector).build();
                this.playerView.setPlayer(this.player);
                // prepare starts loading, and setPlayWhenReady(true) below starts playback as soon
                // as enough is buffered.
                this.player.prepare(this.mediaSource);
                // The play icon is hidden because playback
                // starts at once with setPlayWhenReady(true).
                this.playButton.setVisibility(View.GONE);
                this.player.setPlayWhenReady(true);
                // The fragment's own Player.EventListener overrides are separate from this
                // listener: they only forward to the interface defaults.
                PlayerListener listener = new PlayerListener();
                // registers the playback listener directly on the player's listener list
                this.player.addListener(listener);
                this.handler = new Handler();
                this.progressRunnable = new StatusProgressUpdater(this);
                // A zero delay runs the updater on the next pass of the main looper, after
                // onResume returns.
                this.handler.postDelayed(this.progressRunnable, 0);
            } catch (Exception unused) {
                // Any failure while building the player lands here. The status text and button
                // setup below still run.
                Toast.makeText(this.activity, "No Media found", Toast.LENGTH_LONG).show();
            }
        }
        this.statusText.setText(this.files.get(this.position).getFileName());
        // Selected state lets a TextView with marquee ellipsizing scroll a long file name.
        this.statusText.setSelected(true);
        // A new click listener is attached on each resume and replaces the previous one.
        this.videoLayout.setOnClickListener(new StatusPlayerClickListener(this));
        // In saved mode only delete is offered. Otherwise download is shown, and its icon is a
        // check when the name is already in statusData.
        if (saved) {
            downloadLayout.setVisibility(View.GONE);
            deleteLayout.setSelected(true);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            if (containsTitle(AppUtils.statusData, files.get(this.position).getFileName())) {
                shareIcon.setImageResource(R.drawable.ic_check);
                downloadLayout.setSelected(true);
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                shareIcon.setImageResource(R.drawable.ic_download);
                downloadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            this.player.release();
        } catch (Exception unused) {
        }
    }

    /**
     * Each override in this group forwards to the default method of Player.EventListener and adds
     * no behaviour. Both onTimelineChanged overloads exist in the interface being implemented.
     */
    @Override
    public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {
        Player.EventListener.super.onTracksChanged(groups, selections);
    }

    @Override
    public void onLoadingChanged(boolean flag) {
        Player.EventListener.super.onLoadingChanged(flag);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.EventListener.super.onPlaybackParametersChanged(parameters);
    }

    @Override
    public void onIsPlayingChanged(boolean flag) {
        Player.EventListener.super.onIsPlayingChanged(flag);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(value);
    }

    @Override
    public void onPlayerStateChanged(boolean flag, int state) {
        Player.EventListener.super.onPlayerStateChanged(flag, state);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
        Player.EventListener.super.onShuffleModeEnabledChanged(flag);
    }

    @Override
    public void onPositionDiscontinuity(int value) {
        Player.EventListener.super.onPositionDiscontinuity(value);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onRepeatModeChanged(int value) {
        Player.EventListener.super.onRepeatModeChanged(value);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    /**
     * Inner class, so it can reach the fragment's views and position. It only reacts to the
     * STATE_ENDED state.
     */
    public class PlayerListener implements Player.EventListener {

        @Override
        public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {
        }

        @Override
        public void onPlayerStateChanged(boolean flag, int state) {
            if (state == Player.STATE_ENDED) {
                // handHintCount is a shared static budget: each ending while it is non-zero uses
                // one, so a count of 2 gives a hint on the next two endings in any fragment.
                if (AppUtils.handHintCount != 0) {
                    AppUtils.handHintCount--;
                    handIcon.setVisibility(View.VISIBLE);
                    handIcon.setImageResource(R.drawable.ic_hand_up);
                    TranslateAnimation translateAnimation =
                            new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
                    translateAnimation.setDuration(1000);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setRepeatCount(1);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            try {
                                // Resource 0 clears the image, while the view itself stays
                                // VISIBLE.
                                handIcon.setImageResource(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    handIcon.startAnimation(translateAnimation);
                }
            }
            // Auto-advance: the flag is cleared now and read 3500 ms later. If anything sets
            // autoPlayEnabled to true in between, the advance is cancelled. Otherwise
            // SavedVideoRunnable(position + 1) is posted 150 ms after that, about 3650 ms after
            // the end.
            if (state == Player.STATE_ENDED) {
                WpSavedVideoActivity.autoPlayEnabled = false;
                // new Handler() binds to the looper of the calling thread, which receives the
                // player's callbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!WpSavedVideoActivity.autoPlayEnabled) {
                            playButton.setVisibility(View.GONE);
                            new Handler().postDelayed(new SavedVideoRunnable(position + 1), 150);
                        }
                    }
                }, 3500);
            }
        }
    }

    /**
     * Inner AsyncTask: doInBackground copies on a worker thread, and onPostExecute runs on the
     * main thread so it can touch the fragment's views. The fileName argument is not stored.
     */
    public class SaveFileTask extends AsyncTask<String, String, String> {
        public String destPath, sourcePath;
        public Context context;

        public SaveFileTask(Context context, String sourcePath, String fileName, String destPath) {
            this.context = context;
            this.sourcePath = sourcePath;
            this.destPath = destPath;
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public String doInBackground(String... params) {
            try {
                File file = new File(this.destPath);
                if (!file.exists()) {
                    // FileOutputStream would create or truncate the file anyway. Creating it here
                    // first only makes the path exist before the copy.
                    file.createNewFile();
                }
                FileInputStream fileInputStream = new FileInputStream(this.sourcePath);
                FileOutputStream fileOutputStream = new FileOutputStream(this.destPath);
                // The copy uses 1 KB chunks until read returns -1. Any exception gives null, the
                // same result as success, but the task is cancelled, so onPostExecute is skipped.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                return null;
            } catch (Exception unused) {
                // Removes a partly written copy, so a failed save leaves no file under the saved
                // name.
                new File(this.destPath).delete();
                cancel(false);
                return null;
            }
        }

        public void onPostExecute(String result) {
            // Runs only after a successful copy, because a cancelled task gets onCancelled in its
            // place.
            Toast.makeText(this.context, "Status Saved Successfully", Toast.LENGTH_SHORT).show();
            Message message = new Message();
            message.what = 1;
            // A fresh Message with what = 1 goes to the static mainHandler of another activity
            // class, which decides what that code means.
            WhatsAppActivity.mainHandler.sendMessage(message);
            if (AppUtils.savedDirectory.exists()) {
                // Rescans the saved folder, using the task's context.
                new ScanStatusFilesTask(this.context, AppUtils.savedDirectory).execute(new String[0]);
            }
            try {
                // Puts the buttons into the same already-saved state that onResume shows for a
                // known name. The try covers views of a fragment that is no longer shown.
                WpVideoFragment.this.deleteLayout.setVisibility(View.GONE);
                WpVideoFragment.this.shareIcon.setImageResource(R.drawable.ic_check);
                WpVideoFragment.this.downloadLayout.setSelected(true);
                WpVideoFragment.this.downloadLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Asks the system media scanner to index the new file. getActivity() can be null
                // once the fragment is detached, which the catch absorbs.
                WpVideoFragment.this.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(this.destPath))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
