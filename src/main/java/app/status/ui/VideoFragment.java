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

import com.google.android.exoplayer2.ui.PlayerView;
import com.karumi.dexter.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.VideoActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;
import com.white.progressview.CircleProgressView;

import app.download.core.DownloadDatabase;
import app.download.core.DownloadDispatcher;
import app.download.core.DownloadPart;
import app.download.core.DownloadRunnable;
import app.download.core.DownloadTask;
import app.download.core.HttpDefaults;
import app.download.core.HttpHeader;
import app.listener.VideoPositionRunnable;
import app.util.AppUtils;

import e.d.b.b.a0;
import e.d.b.b.h1.c0;
import e.d.b.b.l1.q;
import e.d.b.b.n0;
import e.d.b.b.p0;
import e.d.b.b.q0;
import e.d.b.b.s;
import e.d.b.b.w0;
import e.d.b.b.x0;

import i.b0;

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
 * also receives player events through the p0.b interface and passes most of them on to q0 helpers.
 */
public class VideoFragment extends Fragment implements View.OnClickListener, p0.b {
    public final int position;
    public ArrayList<VideosData> videos = new ArrayList<>();
    public PlayerView playerView;
    public ImageView playIcon, handImage;
    public w0 player;
    public Handler handler;
    public e.d.b.b.h1.p mediaSource;
    public e.d.b.b.l1.o bandwidthMeter;
    public q dataSourceFactory;
    public Runnable progressRunnable;
    public e.d.b.b.j1.a.d_2 streamFactory;
    public boolean firstLoad = true;
    public e.d.b.b.j1.c_2 trackSelector;
    public e.d.b.b.e1.f_2 extractorsFactory;
    public TextView statusName;
    public ProgressBar progressBar;
    public RelativeLayout deleteLayout, downloadLayout, videoLayout;
    public RelativeLayout shareLayout;
    public File videoFile;
    public Activity mActivity;
    public boolean shareOnDownload;
    public Dialog deleteDialog, downloadDialog;
    public String destinationPath;
    public e.c.a.j_2 downloader;
    public int downloadId;
    public CircleProgressView downloadProgress;
    public Boolean showDownloadButton;

    /**
     * The position is only passed through the constructor, so a framework-recreated instance
     * cannot restore it.
     */
    @SuppressLint("ValidFragment")
    public VideoFragment(int position) {
        this.position = position;
    }

    /**
     * Deletes depth-first, so a directory is removed only after its children. listFiles() can
     * return null for an unreadable directory, and the loop would then throw.
     */
    public void deleteFile(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteFile(child);
        }
        fileOrDirectory.delete();
    }

    /**
     * Registers the url with two download paths: the app's own DownloadDispatcher, and the
     * e.c.a.j_2 downloader that writes to destinationPath and reports progress. destinationPath
     * and shareOnDownload must be set before calling. Afterwards downloadId holds the new record
     * id, or -1 when no record was queued.
     */
    public final void startDownload(String url) {

        // Prepare your download manager
        e.c.a.j_2.a builder = new e.c.a.j_2.a();
        builder.a = mActivity;

        b0.a clientBuilder = new b0.a();
        b0 okHttpClient = new b0(clientBuilder);
        builder.b = new e.c.a.p(okHttpClient);

        // At most three concurrent workers for this downloader instance.
        int maxWorkers = 3;
        builder.c = maxWorkers;

        downloader = new e.c.a.j_2(builder);

        // Register the url with the app's download engine as well
        Activity activity = mActivity;
        // The dispatcher is created lazily from the first activity that asks for it. The
        // check-then-set is not synchronized.
        if (DownloadDispatcher.instance == null) {
            DownloadDispatcher.instance = new DownloadDispatcher(activity);
        }
        DownloadDispatcher dispatcher = DownloadDispatcher.instance;
        String emptyPath = "";
        ConcurrentHashMap<String, DownloadTask> pendingTasks = DownloadDispatcher.pendingTasks;
        DownloadTask task;
        // A task still pending is taken out of the pending map and reused. Otherwise the saved
        // task and its parts are reloaded from the database so the download can resume.
        if (pendingTasks.containsKey(url)) {
            task = pendingTasks.remove(url);
        } else {
            DownloadDatabase database = DownloadDatabase.getInstance(dispatcher.context);
            synchronized (database) {
                task = database.taskDao.findTask(url);
            }
            if (task != null) {
                // Stored parts replace whatever the task held in memory, so no part is counted
                // twice.
                task.parts.clear();
                DownloadDatabase partDatabase = DownloadDatabase.getInstance(dispatcher.context);
                List<DownloadPart> parts;
                synchronized (partDatabase) {
                    parts = partDatabase.partDao.findParts(url);
                }
                task.parts.addAll(parts);
            }
        }
        if (task == null) {
            task = new DownloadTask();
            task.url = url;
            task.key = url;
            // TextUtils.isEmpty("") is always true, so saveDir is always the cache directory.
            task.saveDir = TextUtils.isEmpty("") ? dispatcher.context.getCacheDir().getAbsolutePath() : emptyPath;
            task.fileName = "";
        } else {
            task.resumed = true;
        }
        ArrayList<HttpHeader> headers = new ArrayList<>();
        headers.add(new HttpHeader("Accept",
                "image/gif, image/jpeg, image/pjpeg, image/pjpeg,application/x-shockwave-flash, application/xaml+xml,application/vnd.ms-xpsdocument, application/x-ms-xbap,application/x-ms-application, application/vnd.ms-excel,application/vnd.ms-powerpoint, application/msword, */*"));
        headers.add(new HttpHeader("Accept-Ranges", "bytes"));
        headers.add(new HttpHeader("Charset", "UTF-8"));
        headers.add(new HttpHeader("Connection", "Keep-Alive"));
        headers.add(new HttpHeader("Accept-Encoding", "identity"));
        // Always requests from byte 0, even for a resumed task. Resuming therefore relies on
        // DownloadRunnable and the stored parts rather than on this header.
        headers.add(new HttpHeader("Range", "bytes=0-"));
        // A User-Agent is added only when none is present, so a caller-supplied one is never
        // duplicated.
        boolean hasUserAgent = false;
        Iterator<HttpHeader> headerIterator = headers.iterator();
        while (headerIterator.hasNext()) {
            if (headerIterator.next().name.equalsIgnoreCase("User-Agent")) {
                hasUserAgent = true;
                break;
            }
        }
        if (!hasUserAgent) {
            headers.add(new HttpHeader("User-Agent", HttpDefaults.userAgent));
        }
        // The If-Match header is only added when a stored eTag exists. It makes the server reject
        // the request if the resource changed since the parts were saved.
        if (!TextUtils.isEmpty(task.eTag)) {
            headers.add(new HttpHeader("If-Match", task.eTag));
        }
        task.headers = headers;
        task.listener = null;
        task.cancelled = false;
        ConcurrentHashMap<String, DownloadTask> runningTasks = DownloadDispatcher.runningTasks;
        // Ten or more running tasks put the new task on the waiting list instead of starting it.
        // Below that, it is marked running before the executor picks it up.
        if (runningTasks.size() >= 10) {
            DownloadDispatcher.waitingTasks.add(task);
        } else {
            runningTasks.put(url, task);
            DownloadDispatcher.executor.execute(new DownloadRunnable(dispatcher.context, task));
        }

        // Showing a dialog over a finishing or detached activity throws BadTokenException. That
        // case is caught and ignored so the download still gets queued.
        if (!mActivity.isFinishing()) {
            try {
                if (downloadDialog != null) downloadDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.toString();
            }
        }

        // Create a download task
        e.c.a.k_2.b dr = new e.c.a.k_2.b();

        // Specify download url
        Uri uri = Uri.parse(url);
        // Only http and https urls are accepted. Any other scheme throws after the dispatcher task
        // has already been queued.
        if (uri == null) {
            throw new NullPointerException("uri == null");
        }
        dr.a_4 = uri;
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("url should start with http or https");
        }

        // Specify max attempts for download task
        int maxAttempts = 5;
        dr.b = maxAttempts;

        // Intervals must fit into an int
        TimeUnit unit = TimeUnit.SECONDS;
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        // With seconds as the unit, this gives 2000 ms for connecting and 1000 ms for reading.
        // Both are far below Integer.MAX_VALUE, so the range checks cannot fire here.
        long connectionTimeout = unit.toMillis(2);
        if (connectionTimeout > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("interval too large");
        }
        dr.c = connectionTimeout;

        long readTimeout = unit.toMillis(1);
        if (readTimeout > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("interval too large");
        }
        dr.g = readTimeout;

        // Set the priority of the download task
        dr.f = e.c.a.q.HIGH;

        int maxAttemptsMakeParentDir = 3;
        dr.h = maxAttemptsMakeParentDir;

        // Where to save the downloaded file
        String filePath = destinationPath;
        File pathFile = new File(filePath);
        // The target must be a file path. onClick creates an empty file there first, so this check
        // passes for that flow.
        if (pathFile.isDirectory()) { // Set full file path
            throw new IllegalArgumentException("destinationFilePath cannot be a directory");
        }
        dr.e_3 = filePath;

        // Set download listener
        dr.i = new e.c.a.a() {

            @Override
            public void a(int id, int reason, String description) {

            }

            // Progress is current/total scaled to 0–100. For example, 2,500,000 of 10,000,000
            // bytes gives 25.
            @Override
            public void b(int id, long current, long total) {

                double progress = 0;
                progress = (double) current / (double) total;
                downloadProgress.setProgress((int) (progress * 100));
            }

            @Override
            public void c(int id) {
            }

            @Override
            public void d(int id, long length) {
            }

            // Completion handler. It closes the dialog, refreshes the buttons, optionally shares
            // the file, and asks the media scanner to index it so it appears in galleries.
            @Override
            public void e(int id, String path) {

                if (downloadDialog != null) {
                    if (downloadDialog.isShowing()) {
                        downloadDialog.cancel();
                    }
                }
                updateButtonState();
                try {
                    Toast.makeText(mActivity, "Download Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shareOnDownload) {
                    shareFile(new File(destinationPath));
                }
                try {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destinationPath))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The record id, uri and destination are taken from dr.
        e.c.a.k_2 downloadRecord = new e.c.a.k_2(dr, null);

        // Queue the request unless the same one is already known
        int isSuc = -1;

        String filePath1 = downloadRecord.g.toString();
        // A record is queued only when the downloader reports no known state for this destination.
        e.c.a.m recordState = downloader.e_3.a(Uri.parse(filePath1));

        if (recordState == e.c.a.m.INVALID) {
            downloadRecord.e_3 = downloader.a;
            downloadRecord.p = downloader.b.a();

            e.c.a.l taskList = downloader.e_3;

            // Looks for a queued record with the same id under the list lock. The list is also
            // changed from other threads.
            int recordId = downloadRecord.b;
            synchronized (taskList.a) {
                Iterator<e.c.a.k_2> queuedIterator = taskList.a.iterator();

                while (queuedIterator.hasNext()) {
                    e.c.a.k_2 queued = queuedIterator.next();
                    if (queued.b == recordId) {
                        recordState = queued.f;
                        break;
                    }
                }
            }

            boolean existSame = recordState != e.c.a.m.INVALID;
            if (!existSame) {
                recordState = taskList.a(downloadRecord.g);
                existSame = recordState != e.c.a.m.INVALID;
            }

            if (!existSame) {
                downloadRecord.l = taskList;
                // A negative id means the record has none yet, so it gets the next value from the
                // shared counter.
                if (downloadRecord.b < 0) {
                    downloadRecord.b = downloadRecord.l.e_3.incrementAndGet();
                }

                synchronized (taskList.a) {
                    taskList.a.add(downloadRecord);
                }
                // The record is added to the lock-guarded list and then to taskList.b. isSuc
                // becomes the id.
                taskList.b.add(downloadRecord);

                isSuc = downloadRecord.b;
            }
        }

        downloadId = isSuc;
    }

    /**
     * Shows either download or delete depending on showDownloadButton, and marks download as
     * selected when the local file already exists. showDownloadButton is a Boolean, so a null
     * value throws here.
     */
    public final void updateButtonState() {
        if (showDownloadButton) {
            downloadLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        }

        videoFile = fileInDownloadDir(videos.get(position).getTitle() + ".mp4");
        if (videoFile.exists()) {
            downloadLayout.setSelected(true);
        } else {
            downloadLayout.setSelected(false);
        }
    }

    /**
     * Resolves name inside AppUtils.downloadDir. If the canonical path falls outside that
     * directory, for example a title like "../x", only the last path segment is kept.
     */
    private File fileInDownloadDir(String name) {
        File base = new File(AppUtils.downloadDir, "");
        File file = new File(AppUtils.downloadDir, name);
        try {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (file.getCanonicalPath().startsWith(prefix)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(AppUtils.downloadDir, new File(name).getName());
    }

    public final void shareFile(File imagePath) {

        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.N) {
            // Only file names containing ".mp4" are shared. Any other name does nothing.
            if (imagePath.getName().contains(".mp4")) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    shareIntent.setType("videostatusdownloader/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));


                    String imageDetails = "\n" + getString(R.string.app_name) + ",\n" + "Present your creativity" + "\n\n";
                    imageDetails =
                            imageDetails + "Download Now :  https://play.google.com/store/apps/details?id=" + mActivity.getPackageName() + "\n\n";

                    shareIntent.putExtra(Intent.EXTRA_TEXT, imageDetails);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share Video using"));

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (imagePath.getName().contains(".mp4")) {
                try {
                    Uri imageUri =
                            FileProvider.getUriForFile(mActivity, "com.dorratix.videostatusdownloader.fullscreenvideostatus.fileprovider", imagePath);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("videostatusdownloader/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);


                    String imageDetails = "\n" + getString(R.string.app_name) + ",\n" + "Present your creativity" + "\n\n";
                    imageDetails =
                            imageDetails + "Download Now :  https://play.google.com/store/apps/details?id=" + mActivity.getPackageName() + "\n\n";

                    shareIntent.putExtra(Intent.EXTRA_TEXT, imageDetails);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share Video using"));

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_download:
                // An existing file counts as already downloaded. Because the download path creates
                // an empty file first, an unfinished download also counts.
                videoFile = fileInDownloadDir(videos.get(position).getTitle() + ".mp4");
                if (videoFile.exists()) {
                    Toast.makeText(mActivity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtils.isOnline(mActivity)) {
                        try {
                            // Creating the file up front makes destinationPath an existing file
                            // rather than a directory when startDownload checks it.
                            videoFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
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
                break;
            case com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_delete:
                deleteDialog =
                        AppUtils.createConfirmDialog(mActivity, "Are you sure you want to delete all file?");
                AppUtils.confirmHandler =
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message message) {
                                // This handler deletes the path taken from the video url, not the
                                // local file in the download directory.
                                File file = new File(videos.get(position).getVideo());
                                switch (message.what) {
                                    // what 1 confirms and deletes, then finishes the activity.
                                    // what 2 only closes the dialog.
                                    case 1:
                                        message.what = 0;
                                        if (deleteDialog.isShowing()) {
                                            deleteDialog.dismiss();
                                        }

                                        if (file.exists()) {
                                            deleteFile(file);
                                            try {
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
                break;
            case com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.relative_layout_share:
                // Appends ".mp4" only when the title does not already end in it, ignoring case.
                // For example, "clip.MP4" stays as it is, while "clip" becomes "clip.mp4".
                String vName = videos.get(position).getTitle();
                boolean isMp4 = false;
                if (vName.contains(".")) {
                    File videoFile = new File(vName);
                    String videoPath = videoFile.getAbsolutePath();
                    String videoName = videoPath.substring(videoPath.lastIndexOf("."));
                    isMp4 = videoName.equalsIgnoreCase(".mp4");
                }

                if (isMp4) {
                    vName = videos.get(position).getTitle();
                } else {
                    vName = videos.get(position).getTitle() + ".mp4";
                }
                videoFile =
                        fileInDownloadDir(vName);
                if (videoFile.exists()) {
                    try {
                        Toast.makeText(mActivity, "Share File", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareFile(videoFile);
                } else {
                    // When the file is missing, it is downloaded with shareOnDownload set, so the
                    // completion callback shares it.
                    if (AppUtils.isOnline(mActivity)) {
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
                break;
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

        // The download dialog is built once per view. It cannot be cancelled with back, only
        // through its cancel button. mActivity must be set before onCreateView.
        downloadDialog = new Dialog(mActivity, com.dorratix.videostatusdownloader.fullscreenvideostatus.R.style.DialogTheme);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater dialogLayoutInflater = mActivity.getLayoutInflater();
        View dialogView =
                dialogLayoutInflater
                        .inflate(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.layout.dialog_download, null);
        downloadDialog.setContentView(dialogView);
        downloadDialog.setCancelable(false);
        downloadProgress =
                dialogView.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.circle_progress_normal);

        TextView updateText =
                downloadDialog.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.tvDialogText);
        updateText.setText("Please Wait");


        LinearLayout cancelBtn =
                downloadDialog.findViewById(com.dorratix.videostatusdownloader.fullscreenvideostatus.R.id.tvDialogCancel);
        cancelBtn.setOnClickListener(new DeleteClickListener(this));


        return view;
    }

    /**
     * player is null when playback setup never ran. The empty catch absorbs that case in every
     * lifecycle release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            player.e();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            player.e();
        } catch (Exception e) {

        }
    }

    /**
     * Each resume builds a new player. A local file is preferred over streaming. With no local
     * file and no network, only the no-internet dialog is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        videoFile = fileInDownloadDir(videos.get(position).getTitle() + ".mp4");
        if (videoFile.exists()) {
            try {

                extractorsFactory = new e.d.b.b.e1.f_2();
                dataSourceFactory =
                        new q(
                                mActivity,
                                e.d.b.b.m1.b0.p(getActivity(), getActivity().getString(R.string.app_name)));
                bandwidthMeter = new e.d.b.b.l1.o();
                mediaSource = new e.d.b.b.h1.p(Uri.parse(videoFile.getAbsolutePath()), dataSourceFactory, extractorsFactory, null, null);
                streamFactory = new e.d.b.b.j1.a.d_2(bandwidthMeter);
                trackSelector = new e.d.b.b.j1.c_2(streamFactory);
                player = d.h.b.b.a0(getActivity(), trackSelector);
                playerView.setPlayer(player);
                player.d(mediaSource);
                playIcon.setVisibility(View.GONE);
                PlayerEventListener eventListener = new PlayerEventListener();
                // The event listener is added after prepare and before playWhenReady, so the ready
                // and ended callbacks are delivered.
                player.m();
                player.c.h.addIfAbsent(new s.a(eventListener));
                player.J(true);
                handler = new Handler();
                progressRunnable = new PlayerProgressUpdater(this);
                handler.postDelayed(progressRunnable, 0);
            } catch (Exception e) {
                Toast.makeText(mActivity, "No Media found", Toast.LENGTH_LONG).show();
            }
        } else {
            if (AppUtils.isOnline(mActivity)) {
                try {
                    extractorsFactory = new e.d.b.b.e1.f_2();
                    dataSourceFactory =
                            new q(
                                    mActivity,
                                    e.d.b.b.m1.b0.p(
                                            getActivity(), getActivity().getString(R.string.app_name)));
                    bandwidthMeter = new e.d.b.b.l1.o();
                    // Whitespace in the url is replaced with %20 before parsing. For example, "a
                    // b.mp4" becomes "a%20b.mp4".
                    String source = videos.get(position).getVideo().replaceAll("\\s", "%20");
                    mediaSource = new e.d.b.b.h1.p(Uri.parse(source), dataSourceFactory, extractorsFactory, null, null);
                    streamFactory = new e.d.b.b.j1.a.d_2(bandwidthMeter);
                    trackSelector = new e.d.b.b.j1.c_2(streamFactory);
                    player = d.h.b.b.a0(getActivity(), trackSelector);
                    playerView.setPlayer(player);
                    player.d(mediaSource);
                    playIcon.setVisibility(View.GONE);
                    PlayerEventListener eventListener = new PlayerEventListener();
                    player.m();
                    player.c.h.addIfAbsent(new s.a(eventListener));
                    player.J(true);
                    handler = new Handler();
                    progressRunnable = new PlayerProgressPoller(this);
                    handler.postDelayed(progressRunnable, 0);
                } catch (Exception e) {
                    Toast.makeText(mActivity, "No Media found", Toast.LENGTH_LONG).show();
                }

            } else {
                AppUtils.showNoInternetDialog(mActivity);
            }
        }

        statusName.setText(videos.get(position).getTitle());
        statusName.setSelected(true);
        videoLayout.setOnClickListener(new PlayerToggleClickListener(this));
        updateButtonState();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            player.e();
        } catch (Exception e) {

        }
    }

    // p0.b implementation

    @Override
    public void B(c0 trackGroups, e.d.b.b.j1.h_2 trackSelections) {
        q0.m(this, trackGroups, trackSelections);
    }

    @Override
    public void G(n0 playbackParameters) {
        q0.c(this, playbackParameters);
    }

    @Override
    public void o(int repeatMode) {
        q0.h(this, repeatMode);
    }

    @Override
    public void p(a0 error) {
        q0.e(this, error);
    }

    public class PlayerEventListener extends p0.a {

        @Override
        public void f(boolean playWhenReady, int playbackState) {
            // The screen is kept on only while playing. State 1 (idle), state 4 (ended) or paused
            // all release it.
            if ((playbackState == 1) || (playbackState == 4) || !playWhenReady) {
                playerView.setKeepScreenOn(false);
            } else {
                playerView.setKeepScreenOn(true);
            }
            // When playback ends, the hand hint plays while the shared counter is non-zero, so
            // each hint is shown a limited number of times across pages.
            if (playbackState == 4) {
                if (AppUtils.handHintCount != 0) {
                    AppUtils.handHintCount--;
                    handImage.setVisibility(View.VISIBLE);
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
                case 4:
                    // The ended state clears the ad flag. After 3.5 s, if no ad has set it again,
                    // the next position is posted 150 ms later.
                    VideoActivity.isFirstAdShown = false;
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (VideoActivity.isFirstAdShown == false) {
                                playIcon.setVisibility(View.GONE);
                                int position1 = (position + 1);
                                Handler handle = new Handler();
                                handle.postDelayed(new VideoPositionRunnable(position1), 150);

                            }
                        }
                    }, 3500);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void B(c0 trackGroups, e.d.b.b.j1.h_2 trackSelections) {
        }
    }

    @Override
    public void c() {
        q0.i(this);
    }

    @Override
    public void g(boolean shuffleModeEnabled) {
        q0.b(this, shuffleModeEnabled);
    }

    @Override
    public void h(int timelineChangeReason) {
        q0.g(this, timelineChangeReason);
    }

    @Override
    public void E(boolean isLoading) {
        q0.j(this, isLoading);
    }

    @Override
    public void n(x0 timeline, Object manifest, int timelineChangeReason) {
        q0.l(this, timeline, manifest, timelineChangeReason);
    }

    @Override
    public void t(x0 timeline, int reason) {
        q0.k(this, timeline, reason);
    }

    @Override
    public void e(int reason) {
        q0.d(this, reason);
    }

    @Override
    public void f(boolean playWhenReady, int playbackState) {
        q0.f(this, playWhenReady, playbackState);
    }

    @Override
    public void K(boolean flag) {
        q0.a(this, flag);
    }
}
