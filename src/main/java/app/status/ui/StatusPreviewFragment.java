/*
 * Shows one status image from a list and offers save, share or delete for it, depending on whether
 * the entry is saved or its name is already recorded in AppUtils.statusData. The caller sets
 * activity, statuses and saved after construction. onCreateView wires the three action layouts to
 * onClick, and onResume loads the image and picks which actions show. Saving copies the file on a
 * background StatusSaveTask, whose completion updates the buttons and notifies the imported
 * activity's static mainHandler. Deleting waits on a confirm dialog that answers through the
 * shared AppUtils.confirmHandler. When playback ends, a hand hint plays while
 * AppUtils.handHintCount allows it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.util.TouchImageView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import app.util.AppUtils;
import app.status.task.ScanStatusFilesTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows one status image at position in statuses, with save, share or delete actions; player
 * callbacks other than the ended state forward to the listener's defaults.
 */
public class StatusPreviewFragment extends Fragment implements View.OnClickListener, Player.EventListener {

    public TextView nameText;
    public File currentFile;
    public String savedPath;
    public RelativeLayout downloadLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout deleteLayout;
    public TouchImageView imageView;
    public ImageView shareIcon;
    public ImageView handHint;
    /**
     * Boxed flag read by onResume: true selects the delete-only layout and false the save layout.
     */
    public Boolean saved;
    /**
     * Entries indexed by position; every action re-reads the file path and name from here instead
     * of caching them.
     */
    public ArrayList<fileInfo> statuses = new ArrayList<>();
    /**
     * Index into statuses fixed at construction; it must be in range whenever onResume or an
     * action runs, or get throws IndexOutOfBoundsException.
     */
    public final int position;
    /**
     * Replaced on each delete click; the confirm handler dismisses whichever dialog is stored here
     * when the answer arrives.
     */
    public Dialog confirmDialog;
    /**
     * Context for toasts, Glide, the dialog and the save task; it is assigned by the caller, not
     * read from getActivity().
     */
    public Activity activity;

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    /**
     * The position comes through this constructor rather than through fragment arguments, so the
     * ValidFragment lint warning about a constructor with parameters is suppressed.
     */
    @SuppressLint("ValidFragment")
    public StatusPreviewFragment(int position) {
        this.position = position;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state acts; every other state change is ignored.
        if (playbackState == Player.STATE_ENDED) {
            // AppUtils.handHintCount is a shared budget of hint showings. For example, at 2 the
            // first two endings show the hint and leave it at 0, and after that nothing shows.
            int count = AppUtils.handHintCount;
            if (count != 0) {
                AppUtils.handHintCount = count - 1;
                handHint.setVisibility(View.VISIBLE);
                handHint.setImageResource(R.drawable.ic_hand_up);
                // Slides the hint up from 100 pixels below its place. With a repeat count of 1,
                // the 1000 ms run plays twice, 2 s in all, and fill-after holds it at the end
                // position.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
                translateAnimation.setDuration(1000);
                translateAnimation.setFillAfter(true);
                translateAnimation.setRepeatCount(1);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            // Clearing the drawable hides the hint without changing its
                            // visibility; the next showing sets both again.
                            handHint.setImageResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                handHint.startAnimation(translateAnimation);
            }
        }
    }

    public void deleteRecursive(File file) {
        // Children are deleted first because File.delete removes a directory only when it is
        // empty; a plain file skips the loop and is deleted directly.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Linear scan comparing each entry's title with equals, so a match must be exact and
     * case-sensitive. It returns at the first hit, and an empty list gives false.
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
        File file;
        // Dispatches on the clicked view's id. Download and share are tested directly, the delete
        // layout falls into the last branch, and any other id does nothing.
        int id = view.getId();
        if (id == R.id.relative_layout_download) {
            if (!AppUtils.savedDirectory.exists()) {
                AppUtils.savedDirectory.mkdirs();
            }
            this.currentFile = new File(this.statuses.get(this.position).getFilePath());
            // A file name already present as a title in AppUtils.statusData counts as saved, so
            // the copy is skipped and a toast reports it.
            if (!containsTitle(AppUtils.statusData, this.statuses.get(this.position).getFileName())) {
                try {
                    // createNewFile creates an empty file only if nothing exists at the source
                    // path and returns false otherwise, so an existing status is left as it is.
                    this.currentFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // savedPath keeps the source's absolute path, which becomes the task's
                    // sourcePath.
                    this.savedPath = this.currentFile.getAbsolutePath();
                    File savedDirectory;
                    savedDirectory = new File(AppUtils.savedDirectoryPath);
                    if (!savedDirectory.exists()) {
                        savedDirectory.mkdirs();
                    }
                    // The copy goes to a file of the same name under AppUtils.savedDirectoryPath, so a
                    // later save with that name overwrites it.
                    new StatusSaveTask(
                            this.activity,
                            this.savedPath,
                            this.currentFile.getName(),
                            new File(savedDirectory, this.currentFile.getName()).getAbsolutePath()).execute(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this.activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
            }
        } else if (id != R.id.relative_layout_delete) {
            // The assignment inside the condition refreshes currentFile from statuses, and sharing
            // goes ahead only when that file exists; otherwise the share click does nothing.
            if (id == R.id.relative_layout_share && (file = this.currentFile = new File(this.statuses.get(this.position).getFilePath())).exists()) {
                try {
                    Toast.makeText(this.activity, "Share File", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        // The authority string must match a FileProvider registered for this app,
                        // or getUriForFile throws IllegalArgumentException.
                        Uri photoURI = FileProvider.getUriForFile(this.activity, "com.dorratix.videostatusdownloader.fullscreenvideostatus.fileprovider", file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        // The extra text holds the app name and a store page address built from
                        // the running package name, so it follows whatever package id the build
                        // has.
                        String header = "\n" + getString(R.string.app_name) + ",\nPresent your creativity\n\n";
                        intent.putExtra(Intent.EXTRA_TEXT, header + "Download Now :  https://play.google.com/store/apps/details?id=" + this.activity.getPackageName() + "\n\n");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The chooser lets the user pick the target app each time; an
                        // ActivityNotFoundException is caught and only printed.
                        startActivity(Intent.createChooser(intent, "Share Video using"));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Below N a plain file URI may cross apps, so no provider is involved; the
                        // intent is otherwise the same as in the branch above.
                        Uri fileUri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        String header = "\n" + getString(R.string.app_name) + ",\nPresent your creativity\n\n";
                        intent.putExtra(Intent.EXTRA_TEXT, header + "Download Now :  https://play.google.com/store/apps/details?id=" + this.activity.getPackageName() + "\n\n");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share Video using"));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Deletion waits for the dialog, which reports through AppUtils.confirmHandler: what 1
            // confirms and what 2 cancels.
            this.confirmDialog = AppUtils.createConfirmDialog(this.activity, "Are you sure you want to delete all file?");
            // The handler is stored in a static field before the dialog shows, so the answer
            // reaches whichever handler was set last, and a later delete click replaces this one.
            AppUtils.confirmHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // The path is read when the answer arrives, so it reflects statuses at that
                    // moment rather than at click time.
                    File file = new File(StatusPreviewFragment.this.statuses.get(StatusPreviewFragment.this.position).getFilePath());
                    if (message.what == 1) {
                        message.what = 0;
                        if (StatusPreviewFragment.this.confirmDialog.isShowing()) {
                            StatusPreviewFragment.this.confirmDialog.dismiss();
                        }
                        // When the file is already gone, the dialog is only dismissed: there is no
                        // finish, toast or rescan.
                        if (file.exists()) {
                            StatusPreviewFragment.this.deleteRecursive(file);
                            try {
                                // The activity is finished because its shown entry no longer
                                // exists; the steps below still use it as a context.
                                StatusPreviewFragment.this.activity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Toast.makeText(StatusPreviewFragment.this.activity, "File Delete Successfully", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (AppUtils.savedDirectory.exists()) {
                                    // The rescan runs only when the saved directory exists, as it
                                    // does after a save in StatusSaveTask.onPostExecute.
                                    new ScanStatusFilesTask(StatusPreviewFragment.this.activity, AppUtils.savedDirectory).execute(new String[0]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (StatusPreviewFragment.this.confirmDialog.isShowing()) {
                                StatusPreviewFragment.this.confirmDialog.dismiss();
                            }
                        }
                    } else if (message.what == 2) {
                        message.what = 0;
                        if (StatusPreviewFragment.this.confirmDialog.isShowing()) {
                            StatusPreviewFragment.this.confirmDialog.dismiss();
                        }
                    }
                    // Returning false lets Handler.handleMessage run as well, which does nothing
                    // for a plain Handler.
                    return false;
                }
            });
            this.confirmDialog.show();
        }
    }

    /**
     * Raw AsyncTask that copies sourcePath to destPath off the main thread. On success it switches
     * the outer fragment's buttons to the saved look, reaching them through the inner-class
     * reference.
     */
    public class StatusSaveTask extends AsyncTask {
        public Context context;
        public String destPath;
        public String sourcePath;

        public StatusSaveTask(Context context, String source, String name, String dest) {
            this.context = context;
            this.sourcePath = source;
            this.destPath = dest;
        }

        // Copies the source file to the destination path
        @Override
        public Object doInBackground(Object[] params) {
            try {
                File file = new File(this.destPath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                InputStream in = new FileInputStream(this.sourcePath);
                OutputStream out = new FileOutputStream(this.destPath);
                // Copies in 1024-byte chunks, writing only the count read each time. For example,
                // a 2500-byte file takes reads of 1024, 1024 and 452 bytes, and then -1 ends the
                // loop.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();
                return null;
            } catch (Exception ignored) {
                // Nothing or part was copied: the file goes, and the cancel skips onPostExecute.
                new File(this.destPath).delete();
                cancel(false);
                return null;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // doInBackground returns null on success, so the cast to String always succeeds here.
            super.onPostExecute((String) result);
            // A failed copy cancels the task, so this toast follows only a good copy.
            Toast.makeText(this.context, "Status Saved Successfully", Toast.LENGTH_SHORT).show();
            Message message = new Message();
            // what 1 is the message sent to the activity's static mainHandler after each
            // successful save.
            message.what = 1;
            WhatsAppActivity.mainHandler.sendMessage(message);
            if (AppUtils.savedDirectory.exists()) {
                new ScanStatusFilesTask(this.context, AppUtils.savedDirectory).execute(new String[0]);
            }
            try {
                // Puts the view into the state that onResume shows for an entry already in
                // statusData: delete hidden, check icon, and the download layout selected.
                StatusPreviewFragment.this.deleteLayout.setVisibility(View.GONE);
                StatusPreviewFragment.this.shareIcon.setImageResource(R.drawable.ic_check);
                StatusPreviewFragment.this.downloadLayout.setSelected(true);
                StatusPreviewFragment.this.downloadLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The media scanner broadcast adds the copied file to the device's media index so
                // that gallery apps can list it. getActivity() returns null once the fragment is
                // detached, and the catch covers that case.
                StatusPreviewFragment.this.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(this.destPath))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // Registers this fragment as the click listener of all three action layouts, so onClick
        // tells them apart by id. The hand hint starts hidden and appears only when playback ends.
        View view = layoutInflater.inflate(R.layout.fragment_image, container, false);
        this.imageView = (TouchImageView) view.findViewById(R.id.mImageView);
        this.shareIcon = (ImageView) view.findViewById(R.id.image_view_share);
        this.handHint = (ImageView) view.findViewById(R.id.image_view_hand_up);
        this.handHint.setVisibility(View.GONE);
        this.nameText = (TextView) view.findViewById(R.id.status_name);
        this.deleteLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_delete);
        this.deleteLayout.setOnClickListener(this);
        this.downloadLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_download);
        this.downloadLayout.setOnClickListener(this);
        this.shareLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_share);
        this.shareLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // activity, statuses and saved must be set before resume; a null saved
        // throws when unboxed.
        this.currentFile = new File(this.statuses.get(this.position).getFilePath());
        if (this.currentFile.exists()) {
            try {
                this.imageView.setMaxZoom(4.0f);
                // Glide decodes the file as a bitmap off the main thread and then sets it on
                // imageView; when the file does not exist, loading is skipped and the view stays
                // empty.
                Glide.with(this.activity).asBitmap().load(this.currentFile).into(this.imageView);
            } catch (Exception e) {
                Toast.makeText(this.activity, "No Media found", Toast.LENGTH_LONG).show();
            }
        }
        this.nameText.setText(this.statuses.get(this.position).getFileName());
        // Selecting the name view is what lets a marquee-ellipsized TextView scroll its text.
        this.nameText.setSelected(true);
        // Saved entries offer only delete.
        if (this.saved) {
            this.downloadLayout.setVisibility(View.GONE);
            this.deleteLayout.setSelected(true);
            this.deleteLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.deleteLayout.setVisibility(View.GONE);
        // For an unsaved entry, a name already recorded in AppUtils.statusData gets the check icon
        // and a selected download layout; otherwise it gets the download icon. Delete stays hidden
        // in both cases.
        if (containsTitle(AppUtils.statusData, this.statuses.get(this.position).getFileName())) {
            this.shareIcon.setImageResource(R.drawable.ic_check);
            this.downloadLayout.setSelected(true);
            this.downloadLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.shareIcon.setImageResource(R.drawable.ic_download);
        this.downloadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The pause, stop and destroy hooks only call super, so the view state set in onResume is
     * rebuilt on every resume.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Like the other player callbacks below, this runs only the Player.EventListener default;
     * onPlayerStateChanged is the one override with its own behavior.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onLoadingChanged(boolean flag) {
        Player.EventListener.super.onLoadingChanged(flag);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onIsPlayingChanged(boolean flag) {
        Player.EventListener.super.onIsPlayingChanged(flag);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(value);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
        Player.EventListener.super.onShuffleModeEnabledChanged(flag);
    }

    @Override
    public void onPositionDiscontinuity(int value) {
        Player.EventListener.super.onPositionDiscontinuity(value);
    }

    /**
     * Both onTimelineChanged overloads, with and without the manifest argument, are overridden,
     * and each defers to the interface default.
     */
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
}
