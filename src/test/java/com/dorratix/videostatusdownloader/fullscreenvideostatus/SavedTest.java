/*
 * Covers the saved-files screen over AppUtils.savedDirectory. Before each test, openSaved empties
 * the folder, writes one JPEG, one ".mp4" file and a ".txt" file, starts SavedActivity, and waits
 * for the scan to put one entry each in AppUtils.imageInfos and videoInfos. Helpers advance the
 * main looper in 200 ms steps, find rows, fragments and the next started activity, and press
 * dialog buttons. Tests check the two tabs, single and delete-all confirms, rescans on pause and
 * resume, the viewer screens, and the scan's name rules and order.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SavedActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpSavedImageActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpSavedVideoActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.status.ui.ImageStatusFragment;
import app.status.ui.VideoStatusFragment;
import app.util.AppUtils;

public class SavedTest extends AppTest {
    /**
     * Files written by openSaved; the delete tests check them with exists().
     */
    File image, video;
    ActivityController<SavedActivity> screen;
    SavedActivity saved;

    /** A tiny real JPEG (the thumbnails decode it) or four bytes. */
    static File write(File dir, String name, boolean jpeg) throws Exception {
        // mkdirs first, since the folder may not exist yet.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // jpeg true writes a 4x4 bitmap as JPEG at quality 90, so thumbnails can decode it.
            // Otherwise four raw bytes are written, which gives the "4 B" size checked in the last
            // test.
            if (jpeg) Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            else out.write(new byte[]{0, 0, 0, 24});
        }
        return f;
    }

    static void clear(File dir) {
        File[] old = dir.listFiles();
        // Removes only direct children; listFiles is null when the folder is missing, and then
        // nothing happens.
        if (old != null) for (File f : old) f.delete();
    }

    static void settle() {
        // Advances the looper clock by 200 ms and runs the tasks due, so posted scans and layouts
        // make progress inside each waitFor poll.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    static View item(RecyclerView rv, int position) throws Exception {
        // A row's view holder exists only after layout, so each poll settles the looper before
        // looking again.
        waitFor(() -> { settle(); return rv.findViewHolderForAdapterPosition(position) != null; });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Returns the first fragment of the given type and fails with an AssertionError naming the
        // type if none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    /** Starts the activity the app asked for last. */
    static <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        // The viewer counts as ready once its status_name view can be found.
        waitFor(() -> { settle(); return a.findViewById(R.id.status_name) != null; });
        return a;
    }

    static List<String> names(List<fileInfo> files) {
        List<String> names = new ArrayList<>();
        for (fileInfo f : files) names.add(f.getFileName());
        return names;
    }

    static void answer(int button) {
        // Presses the given button on the latest dialog, then settles so the work started by the
        // button runs before the test checks the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    @Before
    public void openSaved() throws Exception {
        clear(AppUtils.savedDirectory);
        image = write(AppUtils.savedDirectory, "a.jpg", true);
        video = write(AppUtils.savedDirectory, "b.mp4", false);
        write(AppUtils.savedDirectory, "notes.txt", false);
        screen = Robolectric.buildActivity(SavedActivity.class).setup();
        saved = screen.get();
        // One entry per list is expected because notes.txt has neither ".mp4" nor ".jpg" in its
        // name and is skipped.
        waitFor(() -> { settle(); return AppUtils.imageInfos.size() == 1 && AppUtils.videoInfos.size() == 1; });
    }

    RecyclerView tab(int index) {
        saved.tabLayout.getTabAt(index).select();
        settle();
        // Index 0 is the images tab and any other index the videos tab; settling after select lets
        // the selected fragment's list lay out.
        return index == 0 ? fragment(saved, ImageStatusFragment.class).recyclerView : fragment(saved, VideoStatusFragment.class).recyclerView;
    }

    @Test
    public void listsImagesAndVideosInTheirTabs() throws Exception {
        assertEquals("Images", saved.tabLayout.getTabAt(0).getText().toString());
        assertEquals(View.GONE, fragment(saved, ImageStatusFragment.class).noDataLayout.getVisibility());
        assertEquals(1, tab(0).getAdapter().getItemCount());
        assertEquals(1, tab(1).getAdapter().getItemCount());
    }

    @Test
    public void deleteOneAsksFirstNoKeepsYesDeletes() throws Exception {
        // Each tab is checked in turn. "No" keeps the file; "Yes" deletes it, shows the toast, and
        // the list empties.
        for (int t = 0; t < 2; t++) {
            RecyclerView list = tab(t);
            File file = t == 0 ? image : video;
            item(list, 0).findViewById(R.id.image_view_delete).performClick();
            answer(BUTTON_NEGATIVE);
            assertTrue(file.exists());
            item(list, 0).findViewById(R.id.image_view_delete).performClick();
            answer(BUTTON_POSITIVE);
            assertFalse(file.exists());
            assertEquals("File Delete Successfully", ShadowToast.getTextOfLatestToast());
            waitFor(() -> { settle(); return list.getAdapter().getItemCount() == 0; });
        }
    }

    /** The rescan on return refreshes both tabs, not only the one whose fragment holds statusHandler. */
    @Test
    public void aRescanOnReturnRefreshesBothTabs() throws Exception {
        // Emptying the folder and then pausing and resuming triggers a rescan, after which both
        // tabs must show their no-data views.
        clear(AppUtils.savedDirectory);
        screen.pause().resume();
        waitFor(() -> { settle(); return fragment(saved, ImageStatusFragment.class).noDataLayout.getVisibility() == View.VISIBLE
                && fragment(saved, VideoStatusFragment.class).noDataLayout.getVisibility() == View.VISIBLE; });
    }

    @Test
    public void deleteAllDeletesWhatTheVisibleTabLists() throws Exception {
        // With the videos tab selected, delete-all removes only the video and keeps the image.
        RecyclerView videos = tab(1);
        saved.deleteAllButton.performClick();
        answer(BUTTON_NEGATIVE);
        assertTrue(video.exists());
        saved.deleteAllButton.performClick();
        answer(BUTTON_POSITIVE);
        waitFor(() -> { settle(); return "All File Deleted".equals(ShadowToast.getTextOfLatestToast()); });
        assertFalse(video.exists());
        assertTrue(image.exists());
        assertEquals(0, videos.getAdapter().getItemCount());
        assertEquals(1, tab(0).getAdapter().getItemCount());

        // tab(0) above left the images tab selected, so this delete-all removes the image.
        saved.deleteAllButton.performClick();
        answer(BUTTON_POSITIVE);
        waitFor(() -> { settle(); return !image.exists(); });
        assertEquals(0, tab(0).getAdapter().getItemCount());
    }

    @Test
    public void opensTheViewers() throws Exception {
        // Tapping an image row opens the image viewer with delete shown and download hidden;
        // tapping a video row opens the video player.
        item(tab(0), 0).performClick();
        WpSavedImageActivity viewer = follow(WpSavedImageActivity.class);
        assertEquals("a.jpg", ((TextView) viewer.findViewById(R.id.status_name)).getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.relative_layout_delete).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.relative_layout_download).getVisibility());

        item(tab(1), 0).performClick();
        WpSavedVideoActivity player = follow(WpSavedVideoActivity.class);
        assertEquals("b.mp4", ((TextView) player.findViewById(R.id.status_name)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.relative_layout_delete).getVisibility());
    }

    /** ScanStatusFilesTask: ".mp4" in the name makes a video, else ".jpg" an image, others are
     * skipped; both lists come out in reverse listing order. */
    @Test
    public void savedScanSortsByNameAndReversesListingOrder() throws Exception {
        // All four files are plain bytes. "e.mp4.jpg" contains ".mp4" and counts as a video, and
        // "f.png" is skipped, giving two images and three videos.
        for (String n : new String[]{"c.jpg", "d.mp4", "e.mp4.jpg", "f.png"}) write(AppUtils.savedDirectory, n, false);
        screen.pause().resume();
        waitFor(() -> { settle(); return AppUtils.imageInfos.size() == 2 && AppUtils.videoInfos.size() == 3; });
        List<String> videos = new ArrayList<>(), images = new ArrayList<>();
        // The expected order applies the scan's rule to the directory listing and reverses it,
        // because the scan reverses listing order.
        for (String n : AppUtils.savedDirectory.list()) {
            if (n.contains(".mp4")) videos.add(n);
            else if (n.contains(".jpg")) images.add(n);
        }
        Collections.reverse(videos);
        Collections.reverse(images);
        assertEquals(videos, names(AppUtils.videoInfos));
        assertEquals(images, names(AppUtils.imageInfos));
        // Every video file here is four bytes, so the first entry's size reads "4 B".
        assertEquals("4 B", AppUtils.videoInfos.get(0).fileSize);
    }
}
