package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.SyneTec.utils.AppSession;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;

public class WallGridTest extends AppTest {

    /**
     * Scrolls the grid to its last item, as a finger would, and lets the load that it asks for run.
     */
    static void scrollToEnd(RecyclerView grid) {
        // The position is the attached-child count minus one. With the footer attached, that is
        // the footer's position.
        grid.scrollToPosition(grid.getChildCount() - 1);
        waitFor(() -> true);
    }

    @Test
    public void popularPagesUntilAnEmptyPage() {
        MainActivity activity = startMain();
        drawer(activity, "Popular");
        RecyclerView grid = activity.findViewById(R.id.rv_wall);
        // ten wallpapers and the loading footer
        waitFor(() -> grid.getChildCount() == 11);
        assertEquals("Mountain Lake", text(grid.getChildAt(0), R.id.tv_wall_title));
        assertEquals("Night Skyline", text(grid.getChildAt(1), R.id.tv_wall_title));
        scrollToEnd(grid);
        // the second page's four come with the footer still at the end, in view, so the third page
        // is asked for at once; it is empty: the footer goes and no page is asked for again
        waitFor(() -> grid.getChildCount() == 14);
        scrollToEnd(grid);
        // Still 14: once the footer is gone, scrolling to the end asks for no further page.
        assertEquals(14, grid.getChildCount());
        // Index 13 is the last of the ten plus four, with no footer after it.
        assertEquals("Drum Beat", text(grid.getChildAt(13), R.id.tv_wall_title));
    }

    @Test
    public void topButtonShowsPastTheSixthItemAndScrollsUp() {
        MainActivity activity = startMain();
        drawer(activity, "Latest");
        RecyclerView grid = activity.findViewById(R.id.rv_wall);
        View top = activity.findViewById(R.id.fab);
        waitFor(() -> grid.getChildCount() == 11);
        // Position 5 is the sixth item, so the button stays hidden; at 7 it shows.
        grid.scrollToPosition(5);
        assertEquals(View.GONE, top.getVisibility());
        grid.scrollToPosition(7);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // The click scrolls to the top, which hides the button again.
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void colourFilterReloadsWithThePickedColours() {
        MainActivity activity = startMain();
        drawer(activity, "Top Rated");
        RecyclerView grid = activity.findViewById(R.id.rv_wall);
        RecyclerView colours = activity.findViewById(R.id.rv_wall_colors);
        waitFor(() -> grid.getChildCount() == 11);
        assertEquals(4, colours.getChildCount());
        // Held so that the second Go is pressed before the first answer arrives.
        PausedExecutorService held = holdTasks();
        // Two colours are picked. Tapping 2 again below unpicks it, leaving only colour 0.
        tap(colours, 0);
        tap(colours, 2);
        assertEquals(View.VISIBLE, colours.getChildAt(0).findViewById(R.id.iv_color_check).getVisibility());
        activity.findViewById(R.id.button_colors_go).performClick();
        // picked again before the first answer came: only the last pick's wallpapers show
        tap(colours, 2);
        assertEquals(View.GONE, colours.getChildAt(2).findViewById(R.id.iv_color_check).getVisibility());
        activity.findViewById(R.id.button_colors_go).performClick();
        release(held);
        // the five red portrait wallpapers, best rated first; all in view, so the next, empty page
        // is asked for at once and the footer goes
        waitFor(() -> grid.getChildCount() == 5);
        assertEquals("Autumn Leaves", text(grid.getChildAt(0), R.id.tv_wall_title));
    }

    @Test
    public void nextPageOfflineShowsTheKeptList() {
        MainActivity activity = startMain();
        drawer(activity, "Top Rated");
        RecyclerView grid = activity.findViewById(R.id.rv_wall);
        waitFor(() -> grid.getChildCount() == 11);
        // Offline after the first page, the next-page load falls back to the kept wallpapers.
        goOffline();
        scrollToEnd(grid);
        // the twelve kept wallpapers replace the page, and a tap opens the one it shows
        assertEquals(12, grid.getChildCount());
        grid.getChildAt(11).performClick();
        // The tapped position indexes selectedWallpapers, so the list behind the tap must be the
        // kept one.
        assertEquals(text(grid.getChildAt(11), R.id.tv_wall_title), AppSession.selectedWallpapers.get(11).getTitle());
    }

    @Test
    public void emptyListShowsItsText() {
        MainActivity activity = startMain();
        // The list this button opens has no items, so the empty text replaces the grid.
        activity.findViewById(R.id.button_recent_all).performClick();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_wall).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_wall).getVisibility());
    }
}
