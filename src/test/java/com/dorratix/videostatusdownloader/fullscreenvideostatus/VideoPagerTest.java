/*
 * Tests the full-screen video pager reached by tapping an item in the online Love list. openPager
 * performs the tap, launches the intent it produces, and keeps both the activity controller and
 * the tapped video in fields; closePager ends that activity after each test. The tests cover
 * opening at the tapped position, pausing on tap, the favourite toggle, downloading into the saved
 * folder, cancel, failure and share. Expected file sizes come from the stub backend's media folder
 * on disk, whose files are served to the app.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.VideoActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.database.QueryClass;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import app.status.ui.OnlineStatusFragment;
import app.status.ui.VideoFragment;
import app.util.AppUtils;

public class VideoPagerTest extends AppTest {
    /**
     * Index 2, the third list item, is both the item tapped and the position the pager must open
     * at.
     */
    static final int TAPPED = 2;
    ActivityController<VideoActivity> pager;
    VideosData tapped;

    /** Taps the third video of the Love list and starts the pager the tap asks for. */
    VideoFragment openPager() throws Exception {
        OnlineStatusFragment love = OnlineListTest.loveList();
        tapped = love.adapter.videos.get(TAPPED);
        // The list size before the tap is what the pager must receive as its item count.
        int handedOver = love.adapter.videos.size();
        love.recyclerView.findViewHolderForAdapterPosition(TAPPED).itemView
                .findViewById(R.id.card_view_main).performClick();
        // The tap's intent is captured rather than launched, then used to build the pager
        // activity, so its extras reach the pager.
        Intent intent = shadowOf(love.getActivity()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        pager = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = pager.get();
        assertEquals(handedOver, activity.pagerAdapter.getItemCount());
        // The page fragment may not be resumed right after setup, so the test polls until page
        // finds one.
        waitFor(() -> page(activity) != null);
        return page(activity);
    }

    static VideoFragment page(VideoActivity activity) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            // Only the resumed VideoFragment counts as the page on screen; other fragments in the
            // manager are skipped.
            if (f instanceof VideoFragment && ((VideoFragment) f).isResumed()) {
                return (VideoFragment) f;
            }
        }
        return null;
    }

    /** The saved-folder file of the tapped video, absent at the start. */
    File savedFile() {
        // The expected name is the video's title plus ".mp4", inside AppUtils.savedDirectoryPath.
        File file = new File(AppUtils.savedDirectoryPath, tapped.getTitle() + ".mp4");
        file.getParentFile().mkdirs();
        // Deleting any leftover file lets each test start with it absent; mkdirs runs first so the
        // folder exists for the download.
        file.delete();
        return file;
    }

    long servedSize() throws Exception {
        // The last segment of the video URL names the served file under stubs/backend/media,
        // relative to the working directory; a complete download must match its size.
        return Files.size(Paths.get("stubs/backend/media", Uri.parse(tapped.getVideo()).getLastPathSegment()));
    }

    @After
    public void closePager() {
        if (pager != null) {
            // The null check covers a test that fails before the pager is built; otherwise the
            // rest of the lifecycle is run so no activity stays live.
            pager.pause().stop().destroy();
        }
    }

    @Test
    public void opensAtTheTappedVideoAndTapPausesAndResumes() throws Exception {
        VideoFragment page = openPager();
        assertEquals(TAPPED, page.position);
        assertEquals(tapped.getTitle(), page.statusName.getText().toString());
        assertTrue(page.player.getPlayWhenReady());

        // The first click pauses and shows the play icon, and the second resumes and hides it
        // again.
        page.videoLayout.performClick();
        assertFalse(page.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, page.playIcon.getVisibility());
        page.videoLayout.performClick();
        assertTrue(page.player.getPlayWhenReady());
        assertEquals(View.GONE, page.playIcon.getVisibility());
    }

    @Test
    public void favouriteToggleAddsAndRemoves() throws Exception {
        openPager();
        VideoActivity activity = pager.get();
        QueryClass db = new QueryClass(activity);
        // The tapped video is expected in the database already, but not yet marked as a favourite.
        assertTrue(db.isVideoPresent(tapped.getVideo()));
        assertFalse(db.isFavoriteVideo(tapped.getVideo()));

        activity.favoriteButton.performClick();
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(db.isFavoriteVideo(tapped.getVideo()));
        activity.favoriteButton.performClick();
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        assertFalse(db.isFavoriteVideo(tapped.getVideo()));
    }

    @Test
    public void favouriteActsOnThePageOnScreenAfterADragSnapsBack() throws Exception {
        openPager();
        VideoActivity activity = pager.get();
        VideosData next = activity.videosList.get(TAPPED + 1);
        // A 10-pixel drag is too short to change pages, so the pager settles back on position
        // TAPPED.
        VideoActivity.pagerView.smoothScrollBy(0, 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(TAPPED, activity.layoutManager.findFirstVisibleItemPosition());

        activity.favoriteButton.performClick();
        QueryClass db = new QueryClass(activity);
        assertTrue(db.isFavoriteVideo(tapped.getVideo()));
        // The next video stays unmarked, proving that the button acted on the page on screen, not
        // on one the drag touched.
        assertFalse(db.isFavoriteVideo(next.getVideo()));
    }

    @Test
    public void downloadSavesIntoTheSavedFolderOnce() throws Exception {
        VideoFragment page = openPager();
        File file = savedFile();
        page.downloadLayout.performClick();
        assertTrue(page.downloadDialog.isShowing());
        waitFor(() -> "Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Equal sizes show that the whole served file was written to the saved folder.
        assertEquals(servedSize(), file.length());
        assertFalse(page.downloadDialog.isShowing());
        // The selected state marks the video as downloaded; the second click only shows "Already
        // Downloaded".
        assertTrue(page.downloadLayout.isSelected());

        page.downloadLayout.performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelInTheDownloadDialogDeletesThePartialFile() throws Exception {
        VideoFragment page = openPager();
        File file = savedFile();
        page.downloadLayout.performClick();
        // The target file exists right after the click, so the download writes straight into the
        // saved folder.
        assertTrue(file.exists());
        page.downloadDialog.findViewById(R.id.tvDialogCancel).performClick();
        assertFalse(page.downloadDialog.isShowing());
        assertFalse(file.exists());
        // Waiting a second of real time and then idling lets any background work finish; the file
        // must stay deleted and no success toast may appear.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(file.exists());
        assertFalse("Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A download that fails (the video is gone from the server) closes its dialog and leaves no file. */
    @Test
    public void aFailedDownloadClosesTheDialogAndLeavesNoFile() throws Exception {
        VideoFragment page = openPager();
        File file = savedFile();
        // Pointing the current video at a path missing from the stub server makes the download
        // fail.
        page.videos.get(page.position).setVideo(URL + "media/gone.mp4");
        page.downloadLayout.performClick();
        assertTrue(page.downloadDialog.isShowing());
        // the download manager gives up after its sixth try, two seconds apart
        for (int i = 0; i < 400 && page.downloadDialog.isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(page.downloadDialog.isShowing());
        assertFalse(file.exists());
        assertFalse(page.downloadLayout.isSelected());
    }

    @Test
    public void shareWithoutTheFileDownloadsItFirst() throws Exception {
        VideoFragment page = openPager();
        File file = savedFile();
        page.shareLayout.performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(pager.get()).peekNextStartedActivity() != null);
        assertEquals(servedSize(), file.length());
        Intent chooser = shadowOf(pager.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream path ending in the file's name shows that share sends the file it just
        // downloaded.
        assertTrue(stream.getPath().endsWith(file.getName()));
    }
}
