/*
 * Tests the WhatsApp status screen against files written into AppUtils.whatsAppPath. A scan fills
 * AppUtils.statusImages and statusVideos; two tabs list them; a save copies a status into
 * AppUtils.savedDirectory; image and video viewers open from the lists. AppUtils holds this state
 * statically, so statusFiles empties both folders and renews the status handler before each test.
 * Saves and scans finish later than the click, so most checks poll with waitFor and settle, using
 * helpers imported from SavedTest.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static com.dorratix.videostatusdownloader.fullscreenvideostatus.SavedTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpImageActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpSavedVideoActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpVideoActivity;
import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.listener.SavedVideoRunnable;
import app.status.ui.WhatsAppImageFragment;
import app.status.ui.WpVideoFragment;
import app.status.ui.WhatsAppVideoFragment;
import app.util.AppUtils;

public class WhatsAppTest extends AppTest {
    final File statuses = new File(AppUtils.whatsAppPath);
    File image, video;

    @Before
    public void statusFiles() throws Exception {
        clear(statuses);
        clear(AppUtils.savedDirectory);
        AppUtils.savedDirectory.mkdirs();
        AppUtils.statusHandler = new android.os.Handler(android.os.Looper.getMainLooper()); // as in a fresh start
        image = write(statuses, "s1.jpg", true);
        video = write(statuses, "s2.mp4", false);
    }

    /**
     * each is the count expected in both lists; the activity is returned only once the scan has
     * filled both to that size.
     */
    WhatsAppActivity open(int each) throws Exception {
        WhatsAppActivity a = Robolectric.buildActivity(WhatsAppActivity.class).setup().get();
        waitFor(() -> { settle(); return AppUtils.statusImages.size() == each && AppUtils.statusVideos.size() == each; });
        return a;
    }

    static RecyclerView tab(WhatsAppActivity a, int index) {
        a.tabLayout.getTabAt(index).select();
        settle();
        // Tab 0 holds the image list and any other index the video list; selecting the tab first
        // makes its fragment's list the one returned.
        return index == 0 ? fragment(a, WhatsAppImageFragment.class).imageRecyclerView : fragment(a, WhatsAppVideoFragment.class).videoRecyclerView;
    }

    static void assertSavedCopy(File status) throws Exception {
        File copy = new File(AppUtils.savedDirectory, status.getName());
        // The test waits for both the success toast and the copy reaching the status's length,
        // then compares the bytes in full.
        waitFor(() -> { settle(); return "Status Saved Successfully".equals(ShadowToast.getTextOfLatestToast()) && copy.length() == status.length(); });
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void listsStatusesAndSavingOneShowsItAsSaved() throws Exception {
        WhatsAppActivity a = open(1);
        for (int t = 0; t < 2; t++) {
            RecyclerView list = tab(a, t);
            assertEquals(1, list.getAdapter().getItemCount());
            // The downloaded marker is hidden before the save and is expected to become visible
            // after it.
            assertEquals(View.GONE, item(list, 0).findViewById(R.id.image_view_downloaded).getVisibility());
            item(list, 0).findViewById(R.id.image_view_download).performClick();
            assertSavedCopy(t == 0 ? image : video);
            // The view holder is fetched again on each poll, because the list may rebind the row
            // after the save.
            waitFor(() -> { settle(); return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view_downloaded).getVisibility() == View.VISIBLE; });
        }
    }

    @Test
    public void imageViewerSavesAndShares() throws Exception {
        item(tab(open(1), 0), 0).performClick();
        WpImageActivity viewer = follow(WpImageActivity.class);
        View download = viewer.findViewById(R.id.relative_layout_download);
        // The WhatsApp image viewer hides its delete button.
        assertEquals(View.GONE, viewer.findViewById(R.id.relative_layout_delete).getVisibility());
        download.performClick();
        assertSavedCopy(image);
        assertTrue(download.isSelected());
        // Waiting until statusData holds the one saved status makes the second click take the
        // "Already Downloaded" path.
        waitFor(() -> { settle(); return AppUtils.statusData.size() == 1; });
        download.performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.relative_layout_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/* content", send.getType() + " " + stream.getScheme());
        assertTrue(stream.getPath().endsWith("/s1.jpg"));
    }

    @Test
    public void videoViewerSaves() throws Exception {
        item(tab(open(1), 1), 0).performClick();
        WpVideoActivity player = follow(WpVideoActivity.class);
        View download = player.findViewById(R.id.relative_layout_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        assertSavedCopy(video);
        assertTrue(download.isSelected());
    }

    /** A copy that fails is not reported as saved and leaves no file behind: in the lists a status gone
     * before its save is tapped, in the viewer a folder of the status's name in the way. */
    @Test
    public void aFailedCopyIsNotReportedAsSaved() throws Exception {
        WhatsAppActivity a = open(1);
        for (int t = 0; t < 2; t++) {
            RecyclerView list = tab(a, t);
            File status = t == 0 ? image : video;
            // Deleting the status before save is tapped makes the copy fail.
            status.delete();
            item(list, 0).findViewById(R.id.image_view_download).performClick();
            deliverEveryAnswer();
            assertFalse(new File(AppUtils.savedDirectory, status.getName()).exists());
            assertNotEquals("Status Saved Successfully", ShadowToast.getTextOfLatestToast());
        }

        // The statuses are written again so the viewer half has sources to copy.
        image = write(statuses, image.getName(), true);
        video = write(statuses, video.getName(), false);
        for (int t = 0; t < 2; t++) {
            item(tab(a, t), 0).performClick();
            Class<? extends Activity> type = t == 0 ? WpImageActivity.class : WpVideoActivity.class;
            Activity viewer = follow(type);
            // A directory with the status's name in the saved folder stands in the copy's way, so
            // the copy fails.
            new File(AppUtils.savedDirectory, (t == 0 ? image : video).getName()).mkdir();
            View download = viewer.findViewById(R.id.relative_layout_download);
            download.performClick();
            deliverEveryAnswer();
            assertNotEquals("Status Saved Successfully", ShadowToast.getTextOfLatestToast());
            // The download button stays unselected, so the viewer does not report the status as
            // saved.
            assertFalse(download.isSelected());
        }
    }

    /** At a video's end the WhatsApp viewer moves to its next video, with the saved viewer never opened. */
    @Test
    public void videoViewerMovesOnWhenAVideoEnds() throws Exception {
        write(statuses, "s3.jpg", true);
        write(statuses, "s4.mp4", false);
        // Clearing the saved viewer's pager means any move seen below can only come from the
        // WhatsApp viewer.
        WpSavedVideoActivity.pagerView = null;
        item(tab(open(2), 1), 0).performClick();
        WpVideoActivity player = follow(WpVideoActivity.class);
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            // The end of playback is simulated by calling the listener of the page at position 0
            // directly.
            if (((WpVideoFragment) f).position == 0) ((WpVideoFragment) f).new PlayerListener().onPlayerStateChanged(true, Player.STATE_ENDED);
        }
        // Four seconds of looper time lets the delayed move to the next page run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        settle();
        // Position 1 is the second video, s4.mp4 or s2.mp4 in scan order.
        assertEquals(1, player.layoutManager.findFirstCompletelyVisibleItemPosition());
    }

    /** Leaving the viewer lets its pager go, and a video's end reported after that moves nothing. */
    @Test
    public void videoViewerReleasesItsPagerWhenLeft() throws Exception {
        item(tab(open(1), 1), 0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The viewer is run through its whole lifecycle so that leaving it can release the static
        // pager.
        Robolectric.buildActivity(WpVideoActivity.class, next).setup().pause().stop().destroy();
        assertNull(WpVideoActivity.pagerView);
        assertNull(WpSavedVideoActivity.pagerView);
        // With both pagers null, running the end-of-video step for position 1 must return without
        // throwing.
        new SavedVideoRunnable(1).run();
    }

    @Test
    public void missingFolderIsCreatedWithToast() throws Exception {
        clear(statuses);
        // Removing the folder itself makes the activity find no WhatsApp folder at all.
        statuses.delete();
        AppUtils.statusImages = new ArrayList<>();
        WhatsAppActivity a = Robolectric.buildActivity(WhatsAppActivity.class).setup().get();
        settle();
        // The activity recreates the folder as well as showing its toast.
        assertTrue(statuses.isDirectory());
        assertEquals("WhatsApp Not Detected, Please Install It First.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fragment(a, WhatsAppImageFragment.class).noDataLayout.getVisibility());
    }

    /** LoadStatusFilesTask: ".mp4" in the name makes a video, else ".jpg" an image; listing order. */
    @Test
    public void statusScanSortsByNameAndKeepsListingOrder() throws Exception {
        // Together with s1.jpg and s2.mp4, these give three videos (s2.mp4, d.mp4, e.mp4.jpg) and
        // three images (s1.jpg, c.jpg, g.jpg), while f.png matches neither; hence open(3).
        for (String n : new String[]{"c.jpg", "d.mp4", "e.mp4.jpg", "f.png", "g.jpg"}) write(statuses, n, false);
        open(3);
        List<String> videos = new ArrayList<>(), images = new ArrayList<>();
        // The expected lists follow File.list order, and ".mp4" is checked before ".jpg", as the
        // scan is required to do.
        for (String n : statuses.list()) {
            if (n.contains(".mp4")) videos.add(n);
            else if (n.contains(".jpg")) images.add(n);
        }
        assertEquals(videos, names(AppUtils.statusVideos));
        assertEquals(images, names(AppUtils.statusImages));
        // d.mp4 as written is expected to hold 4 bytes, shown as "4 B".
        assertEquals("4 B", AppUtils.statusVideos.get(videos.indexOf("d.mp4")).fileSize);
    }

    @Test
    public void formatFileSizePicksTheUnit() {
        assertEquals("0 B", AppUtils.formatFileSize(0));
        // Below 1024 the value stays in bytes, with digit grouping.
        assertEquals("1,023 B", AppUtils.formatFileSize(1023));
        // 1536 / 1024 = 1.5 KB.
        assertEquals("1.5 KB", AppUtils.formatFileSize(1536));
        // 1 << 20 = 1,048,576 bytes, exactly 1 MB.
        assertEquals("1 MB", AppUtils.formatFileSize(1 << 20));
        // 2469606195 / 1073741824 ≈ 2.3, so one decimal of GB.
        assertEquals("2.3 GB", AppUtils.formatFileSize(2469606195L));
    }
}
