/*
 * Exercises favourites through QueryClass on the application's database. Videos added with
 * insertVideo become favourites through refreshFavoriteList with "ADD". The favourites screen
 * shows only those in its grid, and tapping one opens VideoActivity with that video's title and
 * favourite flag. The second test pins the per-path rules: marking a path not yet inserted changes
 * 0 rows, while ADD and REMOVE on an inserted path each change one row and leave the video in the
 * table.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.FavoriteActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.VideoActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.database.QueryClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.AppUtils;

public class FavoritesTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A QueryClass is created for each test instance on the shared application.
     */
    final QueryClass db = new QueryClass(app);

    @Test
    public void favouritesScreenListsThemAndOpensThePager() throws Exception {
        db.insertVideo(7, "Red Goodbye", 3, "Sad", URL + "media/clip1.mp4", URL + "media/thumb1.jpg", 0);
        db.insertVideo(8, "Green Alone", 3, "Sad", URL + "media/clip2.mp4", URL + "media/thumb2.jpg", 0);
        // Only clip2 is marked, so the favourites grid must end with exactly one child, "Green
        // Alone".
        db.refreshFavoriteList(URL + "media/clip2.mp4", "ADD", "1");

        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        waitFor(() -> screen.gridView.getAdapter() != null && screen.gridView.getChildCount() == 1);
        assertEquals("Green Alone", AppUtils.favorites.get(0).getTitle());

        screen.gridView.getChildAt(0).findViewById(R.id.image_view_main).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> pager = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // The pager's page appears asynchronously, so the test waits for it before reading its
        // title and isFavorite.
        waitFor(() -> VideoPagerTest.page(pager.get()) != null);
        assertEquals("Green Alone", VideoPagerTest.page(pager.get()).statusName.getText().toString());
        assertTrue(pager.get().isFavorite);
        pager.pause().stop().destroy();
    }

    @Test
    public void queryClassKeepsOneFavouriteFlagPerVideoPath() {
        // The apostrophe in the path checks that inserts and queries accept a single quote inside
        // the value.
        String path = URL + "media/it's.mp4";
        assertFalse(db.isVideoPresent(path));
        // Before insertVideo there is no row for this path, so ADD changes 0 rows.
        assertEquals(0, db.refreshFavoriteList(path, "ADD", "1"));

        db.insertVideo(1, "It's", 2, "Love", path, URL + "media/thumb1.jpg", 0);
        assertTrue(db.isVideoPresent(path));
        assertFalse(db.isFavoriteVideo(path));
        // The return value counts the changed rows: one for the single video with this path.
        assertEquals(1, db.refreshFavoriteList(path, "ADD", "1700000000000"));
        assertTrue(db.isFavoriteVideo(path));
        assertFalse(db.isFavoriteVideo(URL + "media/clip1.mp4"));
        assertEquals(1, db.refreshFavoriteList(path, "REMOVE", "0"));
        assertFalse(db.isFavoriteVideo(path));
        assertTrue(db.isVideoPresent(path));
    }
}
