/*
 * Drives the video list screen against the test server. One test checks a grid row's title and
 * date, taps the row, and expects the player to show that title and play that row's file from the
 * server. The other uses the shared load-more helper to get through failed page loads, then checks
 * the first row of the next page.
 */
package com.zenvenor.gthall.home;

import android.widget.GridView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.PlayVideoActivity;
import com.zenvenor.gthall.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends HomeTest {

    @Test
    public void aVideoOfTheMicroClassroomPlays() {
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Ten rows are awaited before any row is read, so that row 2 exists when its name and time
        // are checked.
        GridView grid = waitForItems(videos, R.id.gridview, 10);
        assertEquals("微党课：新时代党员的责任担当", rowText(grid, 2, R.id.name_tv));
        assertEquals("2026-09-18", rowText(grid, 2, R.id.time_tv));
        tapRow(grid, 2);
        PlayVideoActivity play = open(videos, PlayVideoActivity.class);
        assertEquals("微党课：新时代党员的责任担当", text(play, R.id.title_tv));
        assertEquals(server().baseUrl() + "files/lesson3.mp4",
                shadowOf((android.widget.VideoView) play.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void aFailedLoadMoreOrOneWithoutNetworkIsPulledAgainAndLoadsTheNextPage() {
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
        loadMoreAfterFailures(videos, R.id.gridview, 11);
        // Position 10 is the eleventh row, the one that can only come from the page loaded after
        // the failures.
        assertEquals("微党课：廉洁从政第一课", rowText(videos.findViewById(R.id.gridview), 10, R.id.name_tv));
    }
}
