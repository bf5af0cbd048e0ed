/*
 * Checks that viewed wallpapers feed Home's recently viewed row and the recent grid, and that the
 * wallpaper and GIF search screens list the server's matches and open the tapped one. The search
 * screens read their query from AppSession.searchQuery, so a test sets it or submits a search
 * before starting them. Details screens are started directly with a "pos" extra, next to the click
 * that picks the tile.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.SyneTec.utils.AppSession;

import org.junit.Test;

public class DetailsAndSearchTest extends AppTest {

    @Test
    public void viewedWallpapersShowAsRecentlyViewed() {
        MainActivity activity = startMain();
        // Nothing has been viewed yet, so the recent section stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recent).getVisibility());
        RecyclerView latest = activity.findViewById(R.id.rv_home_latest);
        // Each click is paired with a details screen started at the same position, so tile 2 and
        // then tile 0 count as viewed, in that order.
        latest.getChildAt(2).performClick();
        start(WallPaperDetailsActivity.class, new Intent().putExtra("pos", 2));
        latest.getChildAt(0).performClick();
        WallPaperDetailsActivity details = start(WallPaperDetailsActivity.class, new Intent().putExtra("pos", 0));
        assertEquals("Mountain Lake", text(details.getWindow().getDecorView(), R.id.tv_details_title));
        // Home's recent row shows from two viewed wallpapers, the last viewed first
        drawer(activity, "Home");
        waitFor(() -> count(activity, R.id.rv_home_recent) == 2);
        RecyclerView recent = activity.findViewById(R.id.rv_home_recent);
        assertEquals("Mountain Lake", text(recent.getChildAt(0), R.id.tv_wall_title));
        assertEquals("Autumn Leaves", text(recent.getChildAt(1), R.id.tv_wall_title));
        activity.findViewById(R.id.button_recent_all).performClick();
        // The recent grid behind the see-all button lists the same two wallpapers.
        waitFor(() -> count(activity, R.id.rv_wall) == 2);
    }

    @Test
    public void wallpaperSearchShowsTheMatchesAndOpensOne() throws Exception {
        AppSession.searchQuery = "city";
        SearchWallActivity screen = start(SearchWallActivity.class, null);
        RecyclerView results = screen.findViewById(R.id.rv_search);
        // the portrait wallpapers of the City category
        waitFor(() -> results.getChildCount() == 3);
        results.getChildAt(2).performClick();
        assertEquals("Bridge Lights", text(next(screen).getWindow().getDecorView(), R.id.tv_details_title));
        // A query that matches nothing must show the empty text rather than a list.
        AppSession.searchQuery = "nothing like it";
        SearchWallActivity none = start(SearchWallActivity.class, null);
        waitFor(() -> none.findViewById(R.id.tv_empty_search).getVisibility() == View.VISIBLE);
    }

    @Test
    public void gifSearchOpensTheGif() {
        MainActivity activity = startMain();
        drawer(activity, "GIFs");
        // Submitted from the GIFs screen, so the search screen started next lists GIF matches for
        // "star".
        search(activity, R.id.toolbar, "star", true);
        SearchGIFActivity screen = start(SearchGIFActivity.class, null);
        RecyclerView results = screen.findViewById(R.id.rv_search);
        waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        // The click must leave the single result first in AppSession.gifList.
        assertEquals("Star Field", AppSession.gifList.get(0).getTitle());
    }
}
