/*
 * Visits every list while online to fill the local store: home, Popular, Top Rated and one
 * category, plus one favourite GIF written directly. It then goes offline and starts a fresh
 * MainActivity to check that each list comes back from that store. AppSession.colorItems is
 * cleared before the offline start, so its four colours can only come from the stored details. The
 * titles helper joins the first rows' titles so an online list and an offline one compare as one
 * string.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.LocalStore;

import org.junit.Test;

public class OfflineTest extends AppTest {

    @Test
    public void offlineEveryListShowsWhatWasFetchedBefore() {
        MainActivity online = startMain();
        // The first ten latest titles seen online, kept to compare with both offline latest lists.
        String latest = titles(online.findViewById(R.id.rv_home_latest), 10);
        // the grids save their pages too, whatever their sort
        drawer(online, "Popular");
        // Each wait holds until the grid shows rows, so its page has arrived before the next
        // screen opens.
        waitFor(() -> count(online, R.id.rv_wall) > 0);
        drawer(online, "Top Rated");
        waitFor(() -> count(online, R.id.rv_wall) > 0);
        drawer(online, "Categories");
        waitFor(() -> count(online, R.id.rv_cat) == 4);
        // Taps the second category, at index 1, whose grid is expected to hold three wallpapers.
        tap((RecyclerView) online.findViewById(R.id.rv_cat), 1);
        waitFor(() -> count(online, R.id.rv_wall_by_cat) == 3);
        // a favourite GIF, as the GIF view's star keeps it
        new LocalStore(online).addGif(new WallPaperInfo("9", "http://127.0.0.1:8089/images/g9.gif", "Star Field", "", "", "270X480",
                "http://127.0.0.1:8089/images/g9.gif"));

        goOffline();
        AppSession.colorItems.clear();
        MainActivity offline = start(MainActivity.class, null);
        waitFor(() -> count(offline, R.id.rv_home_latest) > 0);
        // the details stored at the online start come back: colours on, four colours
        assertEquals(4, AppSession.colorItems.size());
        assertEquals(3, ((ViewGroup) offline.findViewById(R.id.infinitViewPager)).getChildCount());
        // every wallpaper fetched is kept under latest, the newest first as online
        assertEquals(12, count(offline, R.id.rv_home_latest));
        assertEquals(latest, titles(offline.findViewById(R.id.rv_home_latest), 10));
        RecyclerView popular = offline.findViewById(R.id.rv_home_popular);
        // The offline popular and top-rated orders are checked by their first two titles only.
        assertEquals("Mountain Lake", text(popular.getChildAt(0), R.id.tv_wall_title));
        assertEquals("Night Skyline", text(popular.getChildAt(1), R.id.tv_wall_title));
        assertEquals(4, count(offline, R.id.rv_home_cat));

        drawer(offline, "Latest");
        assertEquals(latest, titles(offline.findViewById(R.id.rv_wall), 10));
        drawer(offline, "Top Rated");
        RecyclerView rated = offline.findViewById(R.id.rv_wall);
        assertEquals("Mountain Lake", text(rated.getChildAt(0), R.id.tv_wall_title));
        assertEquals("Autumn Leaves", text(rated.getChildAt(1), R.id.tv_wall_title));
        drawer(offline, "Categories");
        assertEquals(4, count(offline, R.id.rv_cat));
        tap((RecyclerView) offline.findViewById(R.id.rv_cat), 1);
        assertEquals(3, count(offline, R.id.rv_wall_by_cat));
        drawer(offline, "GIFs");
        ViewPager gifs = offline.findViewById(R.id.container_gifs);
        // The pager is expected to hold three pages, and the grid in view to hold the one
        // favourite GIF stored above.
        waitFor(() -> gifs.getChildCount() == 3 && GifTest.shownGrid(gifs).getChildCount() == 1);
    }

    /**
     * Appends each of the first count rows' titles followed by '|', so that three rows give
     * "A|B|C|". It reads children by index, so the rows must already be laid out.
     */
    static String titles(RecyclerView list, int count) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < count; i++) {
            titles.append(text(list.getChildAt(i), R.id.tv_wall_title)).append('|');
        }
        return titles.toString();
    }
}
