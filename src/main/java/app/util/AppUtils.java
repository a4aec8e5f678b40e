/*
 * Process-wide state that screens and background work share through static fields: the lists of
 * saved and status files, the handlers that tell screens to refresh, and a single tracked progress
 * dialog. The helpers check connectivity, build a yes/no dialog that reports through
 * confirmHandler, format byte counts, and drop list entries whose files are gone before notifying
 * the status and Saved screens.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shared state and helpers: the saved folder, the status lists filled by the scan tasks, the
 * handlers they report to, and the common dialogs.
 */
public class AppUtils {

    /**
     * Computed once, when the class loads, from the external storage root at that moment. Later
     * changes to that root do not move this path.
     */
    public static final String savedDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoStatusDownloader";
    public static final File savedDirectory = new File(savedDirectoryPath);

    public static final String whatsAppPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";

    public static ArrayList<fileInfo> imageInfos = new ArrayList<>();
    public static ArrayList<fileInfo> videoInfos = new ArrayList<>();
    public static ArrayList<VideosData> statusData = new ArrayList<>();
    public static ArrayList<fileInfo> statusImages = new ArrayList<>();
    public static ArrayList<fileInfo> statusVideos = new ArrayList<>();
    public static ArrayList<VideosData> favorites = new ArrayList<>();
    public static ArrayList<fileInfo> selectedFiles = new ArrayList<>();

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whichever thread
     * sends them. The other three handlers stay null until a screen assigns them.
     */
    public static Handler statusHandler = new Handler(Looper.getMainLooper());
    public static Handler favoritesHandler;
    public static Handler confirmHandler;
    public static Handler refreshHandler;

    public static int handHintCount = 2;

    /**
     * Only one dialog is tracked at a time; showProgress dismisses the earlier one before
     * replacing it.
     */
    public static ProgressDialog progressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the method returns false instead
        // of dereferencing null.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Yes sends what 1 and no sends what 2 to confirmHandler, which the caller sets before the
     * dialog is shown.
     */
    public static Dialog createConfirmDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The dialog cannot be cancelled, so back or an outside tap cannot close it; a button must
        // be pressed, and each button sends a message.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmHandler.sendEmptyMessage(1);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmHandler.sendEmptyMessage(2);
            }
        });
        return builder.create();
    }

    public static void showNoInternetDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Please check your internet connection and try again.");
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    public static void showProgress(Context context) {
        hideProgress();
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sizes in B, KB, MB or GB with one decimal: 1536 gives "1.5 KB".
     */
    public static String formatFileSize(long size) {
        // Zero and negative sizes return here, because log10 of them is negative infinity or NaN.
        if (size <= 0) {
            return "0 B";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // group is how many times 1024 fits as a power below size. For 5,000,000, log10 gives 6.70
        // / 3.01 = 2.23, truncated to 2, so 5,000,000 / 1,048,576 prints as "4.8 MB".
        int group = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * Ends the delete-all progress, drops the entries whose files are gone from the saved lists and
     * tells the Saved screen.
     */
    public static void refreshSavedList() {
        removeMissing(imageInfos);
        removeMissing(videoInfos);
        // statusData holds VideosData, whose path comes from getVideo, so it cannot use
        // removeMissing and is pruned here with the same iterator removal.
        Iterator<VideosData> it = statusData.iterator();
        while (it.hasNext()) {
            if (!new File(it.next().getVideo()).exists()) {
                it.remove();
            }
        }
        hideProgress();
        statusHandler.sendEmptyMessage(1);
        // refreshHandler has no default value, so a screen must assign it before this runs.
        refreshHandler.sendEmptyMessage(1);
    }

    public static void removeMissing(ArrayList<fileInfo> files) {
        Iterator<fileInfo> it = files.iterator();
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each loop would throw.
        while (it.hasNext()) {
            if (!new File(it.next().getFilePath()).exists()) {
                it.remove();
            }
        }
    }

    public static void clearSelection() {
        hideProgress();
        selectedFiles.clear();
    }
}
