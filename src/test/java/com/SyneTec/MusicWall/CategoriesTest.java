/*
 * Drives MainActivity's category screens end to end through the AppTest helpers. It covers the
 * drawer's category grid with its search filter, and a category's wallpaper wall with paging, the
 * colour filter and opening a tile. Each test starts from a main screen whose latest row has
 * loaded, and checks tiles by the titles the server sends back.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;

public class CategoriesTest extends AppTest {

    @Test
    public void searchFiltersAndATapOpensTheTappedCategory() {
        MainActivity activity = startMain();
        drawer(activity, "Categories");
        RecyclerView grid = activity.findViewById(R.id.rv_cat);
        // waitFor idles the main looper until the grid has bound all four categories, and fails
        // after fifteen seconds.
        waitFor(() -> grid.getChildCount() == 4);
        assertEquals("Nature", text(grid.getChildAt(0), R.id.tv_cat_name));
        // Not submitted, so the grid filters as typed and no search screen starts; "ci" matches
        // only City.
        search(activity, R.id.toolbar, "ci", false);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("City", text(grid.getChildAt(0), R.id.tv_cat_name));
        // tap sends a real down and up, so the grid's touch handling runs; the title must then be
        // the tapped category's name.
        tap(grid, 0);
        assertEquals("City", title(activity));
        RecyclerView wall = activity.findViewById(R.id.rv_wall_by_cat);
        // City's three portrait wallpapers, newest first
        waitFor(() -> wall.getChildCount() == 3);
        assertEquals("Night Skyline", text(wall.getChildAt(0), R.id.tv_wall_title));
    }

    @Test
    public void categoryWallPagesAndFiltersByColour() throws Exception {
        MainActivity activity = startMain();
        tap((RecyclerView) activity.findViewById(R.id.rv_home_cat), 0);
        assertEquals("Nature", title(activity));
        RecyclerView wall = activity.findViewById(R.id.rv_wall_by_cat);
        // four wallpapers and the footer, all in view: the next page, empty, is asked for at once
        waitFor(() -> wall.getChildCount() == 4);
        assertEquals("Mountain Lake", text(wall.getChildAt(0), R.id.tv_wall_title));
        RecyclerView colours = activity.findViewById(R.id.rv_wall_colors);
        // asked again with a colour before the first answer came: only the red one shows
        PausedExecutorService held = holdTasks();
        activity.findViewById(R.id.button_colors_go).performClick();
        tap(colours, 0);
        activity.findViewById(R.id.button_colors_go).performClick();
        release(held);
        waitFor(() -> wall.getChildCount() == 1);
        assertEquals("Autumn Leaves", text(wall.getChildAt(0), R.id.tv_wall_title));
        wall.getChildAt(0).performClick();
        // next starts the screen the wall asked for, whose details title must match the tapped
        // tile.
        assertEquals(text(wall.getChildAt(0), R.id.tv_wall_title), text(next(activity).getWindow().getDecorView(), R.id.tv_details_title));
    }
}
