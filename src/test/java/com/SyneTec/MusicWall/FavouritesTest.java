/*
 * Favourites every featured wallpaper on Home, then checks the wallpaper page of Favourites. It
 * covers the page's colour filter, the filter combined with the toolbar search, and opening the
 * tapped tile. The grid comes from whichever pager page is shown. The colour checks run straight
 * after the go button's click, so the filter must apply without waiting.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;

public class FavouritesTest extends AppTest {

    @Test
    public void favouritesFilterByColourAndSearchAndATapOpensTheTappedOne() throws Exception {
        MainActivity activity = startMain();
        ViewGroup featured = activity.findViewById(R.id.infinitViewPager);
        // Each featured page's like button adds its wallpaper; here that gives three favourites.
        for (int i = 0; i < featured.getChildCount(); i++) {
            featured.getChildAt(i).findViewById(R.id.button_pager_fav).performClick();
        }
        drawer(activity, "Favourites");
        ViewPager pages = activity.findViewById(R.id.container_fav);
        waitFor(() -> pages.getChildCount() == 2);
        RecyclerView grid = GifTest.shownGrid(pages);
        assertEquals(3, grid.getChildCount());
        RecyclerView colours = pages.getChildAt(0).findViewById(R.id.rv_wall_colors);
        tap(colours, 0);
        pages.getChildAt(0).findViewById(R.id.button_colors_go).performClick();
        assertEquals(1, grid.getChildCount());
        assertEquals("Guitar Strings", text(grid.getChildAt(0), R.id.tv_wall_title));
        // Tapping the same swatch again deselects it, so all three show once more.
        tap(colours, 0);
        pages.getChildAt(0).findViewById(R.id.button_colors_go).performClick();
        assertEquals(3, grid.getChildCount());
        // a colour picked while a search is typed: both apply, and a tap opens the tile tapped
        search(activity, R.id.toolbar, "st", false);
        waitFor(() -> grid.getChildCount() == 2);
        // The fourth swatch together with the "st" query leaves a single match.
        tap(colours, 3);
        pages.getChildAt(0).findViewById(R.id.button_colors_go).performClick();
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        assertEquals("Guitar Strings", text(next(activity).getWindow().getDecorView(), R.id.tv_details_title));
        // Clearing the query leaves only the colour filter, which matches two.
        search(activity, R.id.toolbar, "", false);
        waitFor(() -> grid.getChildCount() == 2);
    }
}
