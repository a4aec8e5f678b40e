/*
 * Plays one entry of a video list inside a pager page and offers download, share and delete for
 * it. On resume it plays the title's .mp4 from AppUtils.savedDirectoryPath when that file exists,
 * otherwise it streams the entry's url while the network is up, and it releases the player on
 * pause, stop and destroy. The download and share buttons both create an empty target file and
 * call startDownload, which hands the url to the app's DownloadTaskPool and also queues a
 * DownloadManager request whose callbacks drive the progress dialog, the button state, an optional
 * share and a media scan. shareOnDownload and destinationPath are set just before each
 * startDownload call and read later in onSuccess, so the latest call decides what a finished
 * download does. When playback ends, an inner listener may animate a hint image and then posts
 * VideoPositionRunnable for the next position.
 */
package app.status.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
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
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.VideoActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;
import com.white.progressview.CircleProgressView;

import app.download.core.DownloadInfo;
import app.download.core.DownloadPiece;
import app.download.core.DownloadRepository;
import app.download.core.DownloadTask;
import app.download.core.DownloadTaskPool;
import app.download.core.HttpHeader;
import app.download.core.UserAgent;
import app.listener.VideoPositionRunnable;
import app.util.AppUtils;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Pager page that plays one status video from the list, either from the local download directory
 * or streamed from its url, and offers download, share and delete actions for it. The fragment
 * also receives player events through Player.EventListener and passes most of them on to its defaults.
 */
public class VideoFragment extends Fragment implements View.OnClickListener, Player.EventListener {
    /**
     * Index into videos, fixed at construction; every lookup in this class is
     * videos.get(position), so videos must hold at least position + 1 entries before onResume,
     * onClick or a download callback runs.
     */
    public final int position;
    /**
     * Starts empty and is only read here, so its entries must be supplied from outside before the
     * fragment resumes.
     */
    public ArrayList<VideosData> videos = new ArrayList<>();
    public PlayerView playerView;
    public ImageView playIcon, handImage;
    /**
     * Created in onResume and released in onPause, onStop and onDestroy; it stays null when
     * onResume found neither a local file nor a network, which the try blocks around release
     * absorb.
     */
    public SimpleExoPlayer player;
    /**
     * Created in onResume on the thread running it, and used to post the progress runnable.
     */
    public Handler handler;
    public ProgressiveMediaSource mediaSource;
    public DefaultBandwidthMeter bandwidthMeter;
    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * A PlayerProgressUpdater for a local file or a PlayerProgressPoller for a stream, each given
     * this fragment.
     */
    public Runnable progressRunnable;
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public boolean playing = true;
    public DefaultTrackSelector trackSelector;
    public DefaultExtractorsFactory extractorsFactory;
    public TextView statusName;
    public ProgressBar progressBar;
    public RelativeLayout deleteLayout, downloadLayout, videoLayout;
    public RelativeLayout shareLayout;
    /**
     * Last file resolved from the title; onClick, onResume and updateButtonState each overwrite
     * it.
     */
    public File videoFile;
    /**
     * Context for dialogs, toasts, downloads and the network check; onCreateView already uses it,
     * so it must be assigned before the view is created.
     */
    public Activity mActivity;
    /**
     * Read in onSuccess to decide whether the finished file is shared: the download button sets it
     * false, the share button true.
     */
    public boolean shareOnDownload;
    public Dialog deleteDialog, downloadDialog;
    /**
     * Path the DownloadManager request writes to; onSuccess reads the field's current value, not
     * the one in effect when the request was made.
     */
    public String destinationPath;
    public DownloadManager downloader;
    /**
     * Id returned by DownloadManager.add for the most recent request.
     */
    public int downloadId;
    public CircleProgressView downloadProgress;
    /**
     * Boxed, so it must be non-null before updateButtonState unboxes it.
     */
    public Boolean showDownloadButton;

    @SuppressLint("ValidFragment")
    public VideoFragment(int position) {
        // Only position is set here; the list, activity and flags are assigned from outside or in
        // the lifecycle methods.
        this.position = position;
    }

    /**
     * Deletes depth-first: children go before their directory because File.delete returns false
     * for a directory that still has entries. Every boolean result is dropped, so a failed delete
     * passes silently.
     */
    public void deleteFile(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteFile(child);
        }
        fileOrDirectory.delete();
    }

    /**
     * Registers the url with two download paths: the app's own DownloadTaskPool, and the
     * DownloadManager that writes to destinationPath and reports progress. destinationPath
     * and shareOnDownload must be set before calling. Afterwards downloadId holds the new record
     * id, or -1 when no record was queued.
     */
    public final void startDownload(String url) {

        // Prepare your download manager
        DownloadManager.Builder builder = new DownloadManager.Builder();
        // A new manager is built on every call, with the activity as its context and OkHttp as its
        // transport.
        builder.context(mActivity);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = clientBuilder.build();
        builder.downloader(OkHttpDownloader.create(okHttpClient));

        int maxWorkers = 3;
        // Up to three downloads run at once through this manager.
        builder.threadPoolSize(maxWorkers);

        downloader = builder.build();

        // Register the url with the app's download engine as well
        // The dispatcher is created lazily from the first activity that asks for it. The
        // check-then-set is not synchronized.
        if (DownloadTaskPool.instance == null) {
            DownloadTaskPool.instance = new DownloadTaskPool(mActivity);
        }
        DownloadTaskPool dispatcher = DownloadTaskPool.instance;
        // downloadTasks maps a url to task info kept in memory; a hit is removed from the map and
        // reused with its pieces as they are.
        ConcurrentHashMap<String, DownloadInfo> pendingTasks = DownloadTaskPool.downloadTasks;
        DownloadInfo task;
        if (pendingTasks.containsKey(url)) {
            task = pendingTasks.remove(url);
        } else {
            // On a miss, the stored task record is looked up by url; locking the repository
            // instance serialises this with other code that locks the same object.
            DownloadRepository database = DownloadRepository.getInstance(dispatcher.context);
            synchronized (database) {
                task = database.taskDao.queryTask(url);
            }
            if (task != null) {
                // The pieces in memory are replaced by the rows stored for this url, so a reused
                // record carries its persisted piece list.
                task.pieces.clear();
                DownloadRepository partDatabase = DownloadRepository.getInstance(dispatcher.context);
                List<DownloadPiece> parts;
                synchronized (partDatabase) {
                    parts = partDatabase.pieceDao.queryPieces(url);
                }
                task.pieces.addAll(parts);
            }
        }
        if (task == null) {
            // With no record in memory or storage, a fresh task points at the cache directory of
            // the pool's context and has an empty file name.
            task = new DownloadInfo();
            task.realUrl = url;
            task.baseUrl = url;
            task.filePath = dispatcher.context.getCacheDir().getAbsolutePath();
            task.fileName = "";
        } else {
            // Set only for tasks found in memory or storage; new ones keep the field's default.
            task.isInDatabase = true;
        }
        ArrayList<HttpHeader> headers = new ArrayList<>();
        headers.add(new HttpHeader("Accept",
                "image/gif, image/jpeg, image/pjpeg, image/pjpeg,application/x-shockwave-flash, application/xaml+xml,application/vnd.ms-xpsdocument, application/x-ms-xbap,application/x-ms-application, application/vnd.ms-excel,application/vnd.ms-powerpoint, application/msword, */*"));
        headers.add(new HttpHeader("Accept-Ranges", "bytes"));
        headers.add(new HttpHeader("Charset", "UTF-8"));
        headers.add(new HttpHeader("Connection", "Keep-Alive"));
        // identity asks the server not to compress, so byte counts match the stored bytes.
        headers.add(new HttpHeader("Accept-Encoding", "identity"));
        // Always requests from byte 0, even for a resumed task. Resuming therefore relies on
        // DownloadTask and the stored parts rather than on this header.
        headers.add(new HttpHeader("Range", "bytes=0-"));
        // None of the headers built above is User-Agent, so this scan finds none and
        // UserAgent.USER_AGENT is always appended; the check matters only if a User-Agent header
        // is placed in the list first.
        boolean hasUserAgent = false;
        Iterator<HttpHeader> headerIterator = headers.iterator();
        while (headerIterator.hasNext()) {
            if (headerIterator.next().name.equalsIgnoreCase("User-Agent")) {
                hasUserAgent = true;
                break;
            }
        }
        if (!hasUserAgent) {
            headers.add(new HttpHeader("User-Agent", UserAgent.USER_AGENT));
        }
        // With a stored ETag, If-Match makes the server refuse the request when the resource
        // changed since the earlier attempt, rather than serving different content.
        if (!TextUtils.isEmpty(task.eTag)) {
            headers.add(new HttpHeader("If-Match", task.eTag));
        }
        task.headers = headers;
        // Clears the listener and cancelled flag that a reused task may still carry from an
        // earlier run.
        task.listener = null;
        task.cancelled = false;
        ConcurrentHashMap<String, DownloadInfo> runningTasks = DownloadTaskPool.runningTasks;
        // With ten or more entries in runningTasks the task waits in pendingTasks; otherwise it is
        // registered under its url and started on the shared executor. Example: with ten running,
        // an eleventh call queues instead of starting.
        if (runningTasks.size() >= 10) {
            DownloadTaskPool.pendingTasks.add(task);
        } else {
            runningTasks.put(url, task);
            DownloadTaskPool.executor.execute(new DownloadTask(dispatcher.context, task));
        }

        // A dialog cannot be shown for a finishing activity; BadTokenException covers a window
        // whose token is already gone.
        if (!mActivity.isFinishing()) {
            try {
                if (downloadDialog != null) downloadDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.toString();
            }
        }

        // Create a download task
        DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder();

        // Specify download url
        requestBuilder.url(url);

        // Specify max attempts for download task
        int maxAttempts = 5;
        // Five attempts, two seconds apart, with progress reported once a second.
        requestBuilder.retryTime(maxAttempts);

        TimeUnit unit = TimeUnit.SECONDS;
        requestBuilder.retryInterval(2, unit);

        requestBuilder.progressInterval(1, unit);

        // Set the priority of the download task
        requestBuilder.priority(Priority.HIGH);

        // Where to save the downloaded file
        String filePath = destinationPath;
        // destinationPath is copied into the local filePath, so onFailure deletes this request's
        // file even if a later call changes destinationPath.
        requestBuilder.destinationFilePath(filePath);

        // Set download listener
        requestBuilder.downloadCallback(new DownloadCallback() {

            @Override
            public void onFailure(int id, int reason, String description) {

                // The empty file made before the download goes, so it does not count as downloaded.
                new File(filePath).delete();
                // The dialog is not cancelable by the user, so it closes from these callbacks or
                // from the listener on its cancel button.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.cancel();
                }
            }

            @Override
            public void onProgress(int id, long current, long total) {

                // Fraction of bytes received, scaled to a whole percent: 512 of 2048 bytes gives
                // 0.25 and a progress of 25.
                double progress = (double) current / total;
                downloadProgress.setProgress((int) (progress * 100));
            }

            @Override
            public void onRetry(int id) {
            }

            @Override
            public void onStart(int id, long length) {
            }

            @Override
            public void onSuccess(int id, String path) {

                if (downloadDialog != null) {
                    if (downloadDialog.isShowing()) {
                        downloadDialog.cancel();
                    }
                }
                // Refreshes the buttons; with the file now on disk the download button becomes
                // selected.
                updateButtonState();
                try {
                    Toast.makeText(mActivity, "Download Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the share button sets this flag, so a download started there opens the
                // share chooser when it completes.
                if (shareOnDownload) {
                    shareFile(new File(destinationPath));
                }
                try {
                    // Asks the media scanner to index the new file so gallery apps can list it;
                    // getActivity() returns null once the fragment is detached, and the catch
                    // absorbs the resulting exception.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destinationPath))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The record id, uri and destination are taken from requestBuilder.
        DownloadRequest request = requestBuilder.build();

        // Queue the request unless the same one is already known
        downloadId = downloader.add(request);
    }

    public final void updateButtonState() {
        // Exactly one of download and delete is visible, chosen by showDownloadButton; share is
        // left as it is.
        if (showDownloadButton) {
            downloadLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        }

        // Selected marks a video already on disk. Only existence is tested, so the empty file
        // created before a download also counts.
        videoFile = fileInSavedDirectory(videos.get(position).getTitle() + ".mp4");
        if (videoFile.exists()) {
            downloadLayout.setSelected(true);
        } else {
            downloadLayout.setSelected(false);
        }
    }

    /**
     * Resolves name inside AppUtils.savedDirectoryPath. If the canonical path falls outside that
     * directory, for example a title like "../x", only the last path segment is kept.
     */
    private File fileInSavedDirectory(String name) {
        File base = new File(AppUtils.savedDirectoryPath, "");
        File file = new File(AppUtils.savedDirectoryPath, name);
        try {
            String basePath = base.getCanonicalPath();
            // The separator is appended so a sibling such as "/saved2/x" does not pass as being
            // inside "/saved".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (file.getCanonicalPath().startsWith(prefix)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the path escapes the directory or canonicalisation throws; for "../x.mp4"
        // this gives savedDirectoryPath/x.mp4.
        return new File(AppUtils.savedDirectoryPath, new File(name).getName());
    }

    public final void shareFile(File file) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Only names containing ".mp4" anywhere are shared; any other file returns with no
            // feedback.
            if (file.getName().contains(".mp4")) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));


                    // Caption sent along with the video: the app name, a slogan and a store link
                    // built from this package's name.
                    String shareText = "\n" + getString(R.string.app_name) + ",\n" + "Present your creativity" + "\n\n";
                    shareText =
                            shareText + "Download Now :  https://play.google.com/store/apps/details?id=" + mActivity.getPackageName() + "\n\n";

                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    // Grants the receiving app access to the uri for as long as its activity runs.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share Video using"));

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (file.getName().contains(".mp4")) {
                try {
                    // The authority must equal the one declared for the app's FileProvider, and
                    // the file must lie under a path that provider exposes, or getUriForFile
                    // throws IllegalArgumentException.
                    Uri fileUri =
                            FileProvider.getUriForFile(mActivity, "com.dorratix.videostatusdownloader.fullscreenvideostatus.fileprovider", file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);


                    String shareText = "\n" + getString(R.string.app_name) + ",\n" + "Present your creativity" + "\n\n";
                    shareText =
                            shareText + "Download Now :  https://play.google.com/store/apps/details?id=" + mActivity.getPackageName() + "\n\n";

                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The chooser is shown on every share; ActivityNotFoundException is caught
                    // when nothing can receive the intent.
                    startActivity(Intent.createChooser(shareIntent, "Share Video using"));

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void onClick(View view) {

        // Each branch compares against a different button id, so at most one of the three runs per
        // click.
        int id = view.getId();
        if (id == com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_download) {
                // Same name rule as updateButtonState and onResume: the title plus ".mp4".
                videoFile = fileInSavedDirectory(videos.get(position).getTitle() + ".mp4");
                if (videoFile.exists()) {
                    Toast.makeText(mActivity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtils.isNetworkAvailable(mActivity)) {
                        try {
                            // The empty file exists from here on, so a second tap during the
                            // download reports it as already downloaded; onFailure deletes it
                            // again.
                            videoFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The fields that startDownload's callbacks read must be set before
                            // the call.
                            shareOnDownload = false;
                            destinationPath = videoFile.getAbsolutePath();
                            startDownload(videos.get(position).getVideo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showNoInternetDialog(mActivity);
                    }
                }
        }
        if (id == com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_delete) {
                // Dialog and handler are rebuilt on every tap, and the handler sits in the static
                // AppUtils.confirmHandler, so the fragment that opened the dialog last receives
                // the answer.
                deleteDialog =
                        AppUtils.createConfirmDialog(mActivity, "Are you sure you want to delete all file?");
                AppUtils.confirmHandler =
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message message) {
                                // The path comes from the entry's video string, not from the saved
                                // file; it is deleted only when that path exists on disk.
                                File file = new File(videos.get(position).getVideo());
                                // what 1 deletes and finishes the activity, what 2 only dismisses,
                                // and any other value does nothing; the handled cases reset what
                                // to 0.
                                switch (message.what) {
                                    case 1:
                                        message.what = 0;
                                        if (deleteDialog.isShowing()) {
                                            deleteDialog.dismiss();
                                        }

                                        if (file.exists()) {
                                            deleteFile(file);
                                            try {
                                                // Finishing the activity closes the whole player
                                                // screen once the file is gone.
                                                mActivity.finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                Toast.makeText(mActivity, "File Delete Successfully", Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (deleteDialog.isShowing()) {
                                                deleteDialog.dismiss();
                                            }
                                        }
                                        break;
                                    case 2:
                                        message.what = 0;
                                        if (deleteDialog.isShowing()) {
                                            deleteDialog.dismiss();
                                        }
                                        break;
                                }
                                // Returning false lets the Handler run its own handleMessage
                                // afterwards, which does nothing for a plain Handler.
                                return false;
                            }
                        });
                if (!mActivity.isFinishing()) {
                    try {
                        deleteDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.toString();
                    }

                }
        }
        if (id == com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_share) {
                String fileName = videos.get(position).getTitle();
                boolean isMp4 = false;
                // Keeps the title when its last extension is .mp4 in any case: "clip.MP4" stays,
                // "clip" becomes "clip.mp4", and "my.song" becomes "my.song.mp4" because its last
                // extension is ".song".
                if (fileName.contains(".")) {
                    File videoFile = new File(fileName);
                    String videoPath = videoFile.getAbsolutePath();
                    String videoName = videoPath.substring(videoPath.lastIndexOf("."));
                    isMp4 = videoName.equalsIgnoreCase(".mp4");
                }

                if (isMp4) {
                    fileName = videos.get(position).getTitle();
                } else {
                    fileName = videos.get(position).getTitle() + ".mp4";
                }
                videoFile =
                        fileInSavedDirectory(fileName);
                // An existing file is shared at once; otherwise it is downloaded with
                // shareOnDownload set, so onSuccess shares it afterwards.
                if (videoFile.exists()) {
                    try {
                        Toast.makeText(mActivity, "Share File", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareFile(videoFile);
                } else {
                    if (AppUtils.isNetworkAvailable(mActivity)) {
                        try {
                            videoFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            shareOnDownload = true;
                            destinationPath = videoFile.getAbsolutePath();
                            startDownload(videos.get(position).getVideo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showNoInternetDialog(mActivity);
                    }
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =
                inflater.inflate(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.layout.fragment_video, container, false);

        handImage = view.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.image_view_hand_up);
        // Hidden until a video ends while hints remain.
        handImage.setVisibility(View.GONE);

        statusName = view.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.status_name);

        deleteLayout =
                view.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_delete);
        deleteLayout.setOnClickListener(this);

        downloadLayout =
                view.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_download);
        downloadLayout.setOnClickListener(this);

        shareLayout =
                view.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_share);
        shareLayout.setOnClickListener(this);

        videoLayout =
                view.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_video);

        playIcon = view.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.play);
        playerView = view.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.mPlay_view);
        progressBar = view.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.video_progress);

        // Built once per view; the transparent window background leaves only the layout's own
        // shape visible.
        downloadDialog = new Dialog(mActivity, com.dorratix.videostatusdownloader.fullscreenvideostatus.R.style.DialogTheme);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater dialogLayoutInflater = mActivity.getLayoutInflater();
        View dialogView =
                dialogLayoutInflater
                        .inflate(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.layout.dialog_download, null);
        downloadDialog.setContentView(dialogView);
        // Back presses and outside taps cannot close it.
        downloadDialog.setCancelable(false);
        // The circle that onProgress sets to a percentage.
        downloadProgress =
                dialogView.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.circle_progress_normal);

        TextView updateText =
                downloadDialog.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.tvDialogText);
        updateText.setText("Please Wait");


        LinearLayout cancelBtn =
                downloadDialog.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.tvDialogCancel);
        // The dialog's cancel button is handled by a DeleteClickListener holding this fragment.
        cancelBtn.setOnClickListener(new DeleteClickListener(this));


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If the player was never created, the NullPointerException is swallowed here, as in
            // onPause and onStop.
            player.release();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Releasing on pause means the next onResume builds a new player, and playback starts
            // again from the beginning.
            player.release();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same title-based name the download button writes, so a finished download is played
        // locally from then on.
        videoFile = fileInSavedDirectory(videos.get(position).getTitle() + ".mp4");
        if (videoFile.exists()) {
            try {

                extractorsFactory = new DefaultExtractorsFactory();
                dataSourceFactory =
                        new DefaultDataSourceFactory(
                                mActivity,
                                Util.getUserAgent(getActivity(), getActivity().getString(R.string.app_name)));
                bandwidthMeter = new DefaultBandwidthMeter();
                // An absolute path parsed as a Uri has no scheme, and the default data source
                // reads scheme-less uris as local files.
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(videoFile.getAbsolutePath()));
                trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
                playerView.setPlayer(player);
                player.prepare(mediaSource);
                playIcon.setVisibility(View.GONE);
                PlayerEventListener eventListener = new PlayerEventListener();
                player.addListener(eventListener);
                // Playback starts as soon as enough is buffered.
                player.setPlayWhenReady(true);
                handler = new Handler();
                progressRunnable = new PlayerProgressUpdater(this);
                // A zero delay still defers the first run to a later turn of the looper, after
                // onResume returns.
                handler.postDelayed(progressRunnable, 0);
            } catch (Exception e) {
                // Any exception while building the player only shows this toast, and player may be
                // left null.
                Toast.makeText(mActivity, "No Media found", Toast.LENGTH_LONG).show();
            }
        } else {
            if (AppUtils.isNetworkAvailable(mActivity)) {
                try {
                    extractorsFactory = new DefaultExtractorsFactory();
                    dataSourceFactory =
                            new DefaultDataSourceFactory(
                                    mActivity,
                                    Util.getUserAgent(
                                            getActivity(), getActivity().getString(R.string.app_name)));
                    bandwidthMeter = new DefaultBandwidthMeter();
                    // Whitespace is replaced so the url parses: "my clip.mp4" becomes
                    // "my%20clip.mp4".
                    String source = videos.get(position).getVideo().replaceAll("\\s", "%20");
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(source));
                    trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                    player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
                    playerView.setPlayer(player);
                    player.prepare(mediaSource);
                    playIcon.setVisibility(View.GONE);
                    PlayerEventListener eventListener = new PlayerEventListener();
                    player.addListener(eventListener);
                    player.setPlayWhenReady(true);
                    handler = new Handler();
                    progressRunnable = new PlayerProgressPoller(this);
                    handler.postDelayed(progressRunnable, 0);
                } catch (Exception e) {
                    Toast.makeText(mActivity, "No Media found", Toast.LENGTH_LONG).show();
                }

            } else {
                // Without a file or a network nothing is prepared, and the title and buttons below
                // are still set.
                AppUtils.showNoInternetDialog(mActivity);
            }
        }

        // Runs on every path above, including offline.
        statusName.setText(videos.get(position).getTitle());
        // Selection lets a marquee-ellipsized TextView scroll its text.
        statusName.setSelected(true);
        videoLayout.setOnClickListener(new PlayerToggleClickListener(this));
        // Runs last so the buttons match what is on disk after resume.
        updateButtonState();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Third release point; repeated releases and a null player both end in the empty
            // catch.
            player.release();
        } catch (Exception e) {

        }
    }

    // Player.EventListener implementation

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // The fragment-level callbacks defer to the interface defaults; the reactions to playback
        // live in PlayerEventListener, the object added to the player in onResume.
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    /**
     * Listener attached to each player built in onResume; it keeps the screen on during playback,
     * and at the end it shows the hint and schedules the move to the next entry.
     */
    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The screen is kept on only while playing. The idle or ended state, or a pause,
            // all release it.
            if ((playbackState == Player.STATE_IDLE) || (playbackState == Player.STATE_ENDED) || !playWhenReady) {
                playerView.setKeepScreenOn(false);
            } else {
                playerView.setKeepScreenOn(true);
            }
            if (playbackState == Player.STATE_ENDED) {
                // Static counter shared by all fragments: each ended video uses one hint until it
                // reaches zero. With a count of 2, the first two videos to end show the hint and
                // the third does not.
                if (AppUtils.handHintCount != 0) {
                    AppUtils.handHintCount--;
                    handImage.setVisibility(View.VISIBLE);
                    handImage.setImageResource(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.drawable.ic_hand_up);
                    // Moves the image from 100 pixels below its place up to it over one second;
                    // repeatCount 1 plays it twice, and fillAfter keeps it at the end position.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, 100, 0);
                    anim.setDuration(1000);
                    anim.setFillAfter(true);
                    anim.setRepeatCount(1);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            try {
                                // Clears the image while the view itself stays visible.
                                handImage.setImageResource(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    handImage.startAnimation(anim);
                }
            }
            switch (playbackState) {
                case Player.STATE_ENDED:
                    // Cleared before the wait, so if something sets isFirstAdShown within the 3.5
                    // seconds, the move to the next position is skipped.
                    VideoActivity.isFirstAdShown = false;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!VideoActivity.isFirstAdShown) {
                                playIcon.setVisibility(View.GONE);
                                // After a further 150 ms, VideoPositionRunnable receives the next
                                // index, position + 1.
                                new Handler().postDelayed(new VideoPositionRunnable(position + 1), 150);

                            }
                        }
                    }, 3500);
                    break;
                default:
                    break;
            }
        }

        /**
         * Empty override, so track changes cause no action in this listener.
         */
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    }

    @Override
    public void onSeekProcessed() {
        // Forwarded to the interface default, like the other fragment-level callbacks.
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPositionDiscontinuity(int timelineChangeReason) {
        Player.EventListener.super.onPositionDiscontinuity(timelineChangeReason);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int timelineChangeReason) {
        // Both overloads of onTimelineChanged are overridden and each forwards to its own default.
        Player.EventListener.super.onTimelineChanged(timeline, manifest, timelineChangeReason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // This fragment-level method only forwards; the screen and auto-advance handling runs in
        // PlayerEventListener.onPlayerStateChanged.
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onIsPlayingChanged(boolean flag) {
        // Forwarded to the default; the playing state is tracked through playbackState in the
        // inner listener, not here.
        Player.EventListener.super.onIsPlayingChanged(flag);
    }
}
