/*
 * Exercises the GIF screens: the three-tab pager on MainActivity, its paging while offline, the
 * full-screen GIF view and its favourite star. A tap on a GIF tile is expected to fill
 * AppSession.gifList in the tapped grid's order. The view screen is then started with a "pos"
 * index into that list, so positions and titles in the list are checked together.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.SyneTec.utils.AppSession;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class GifTest extends AppTest {

    /**
     * The pager keeps neighbouring pages as children, so this returns the rv_wall of the first
     * visible one and fails the test when none is visible.
     */
    static RecyclerView shownGrid(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i).findViewById(R.id.rv_wall);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void tabsSwitchPagesAndATapOpensTheGif() throws Exception {
        MainActivity activity = startMain();
        drawer(activity, "GIFs");
        ViewPager pager = activity.findViewById(R.id.container_gifs);
        // Waits until the pager holds three pages and the shown page has bound eleven tiles.
        waitFor(() -> pager.getChildCount() == 3 && shownGrid(pager).getChildCount() == 11);
        assertEquals("Color Pulse", text(shownGrid(pager).getChildAt(0), R.id.tv_wall_title));
        // Tapping the Popular tab must move the pager to page 1, whose first GIF differs from page
        // 0's.
        activity.findViewById(R.id.tv_gif_popular).performClick();
        waitFor(() -> pager.getCurrentItem() == 1 && shownGrid(pager).getChildCount() == 11);
        assertEquals("Star Field", text(shownGrid(pager).getChildAt(0), R.id.tv_wall_title));
        // a page change from the pager restyles the tabs
        pager.setCurrentItem(2);
        int accent = activity.getColor(R.color.colorAccent);
        assertEquals(accent, ((TextView) activity.findViewById(R.id.tv_gif_rated)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.white), ((TextView) activity.findViewById(R.id.tv_gif_popular)).getCurrentTextColor());
        // Page 2's grid may still be loading after the swipe, so the test waits before tapping.
        waitFor(() -> shownGrid(pager).getChildCount() == 11);
        shownGrid(pager).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent carries the tapped tile's index, which must point at the same GIF in
        // AppSession.gifList.
        assertEquals(1, intent.getIntExtra("pos", -1));
        assertEquals("Rain Drops", AppSession.gifList.get(1).getTitle());
    }

    @Test
    public void nextPageOfflineShowsTheKeptGifs() {
        MainActivity activity = startMain();
        drawer(activity, "GIFs");
        ViewPager pager = activity.findViewById(R.id.container_gifs);
        waitFor(() -> pager.getChildCount() == 3 && shownGrid(pager).getChildCount() == 11);
        // goOffline clears the active network, so loading the next page has to fall back to what
        // is stored.
        goOffline();
        WallGridTest.scrollToEnd(shownGrid(pager));
        // no GIF is kept yet, so the page says so instead of showing what it can no longer open
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_wall).getVisibility());
    }

    /**
     * Starts the GIF view at the position. It waits for a ratio to be set and then for an image to
     * be shown before reading the ratio, so that a ratio taken from the decoded image is the one
     * returned.
     */
    private static float aspectOf(int position) {
        Intent intent = new Intent().putExtra("pos", position);
        GIFsViewActivity view = start(GIFsViewActivity.class, intent);
        SimpleDraweeView image = view.findViewById(R.id.iv_gif_view);
        waitFor(() -> image.getAspectRatio() != 0);
        waitFor(() -> image.getHierarchy().hasImage());
        return image.getAspectRatio();
    }

    @Test
    public void gifViewShowsTheGifWithTheAspectOfItsSizeOrImage() {
        MainActivity activity = startMain();
        drawer(activity, "GIFs");
        ViewPager pager = activity.findViewById(R.id.container_gifs);
        waitFor(() -> pager.getChildCount() == 3 && shownGrid(pager).getChildCount() == 11);
        // The click sets up AppSession.gifList for the view screens started below.
        shownGrid(pager).getChildAt(0).performClick();
        // Color Pulse is 300X300, City Traffic 480X270, Fire Place has no size: its image is 30 by 20 pixels
        assertEquals(1f, aspectOf(0), 0.001f);
        assertEquals("City Traffic", AppSession.gifList.get(3).getTitle());
        // Width over height: 480 / 270 is about 1.778.
        assertEquals(480f / 270f, aspectOf(3), 0.001f);
        assertEquals("Fire Place", AppSession.gifList.get(7).getTitle());
        // With no size given, the ratio comes from the decoded image: 30 / 20 = 1.5.
        assertEquals(1.5f, aspectOf(7), 0.001f);
    }

    @Test
    public void starMakesAGifAFavourite() throws Exception {
        MainActivity activity = startMain();
        drawer(activity, "GIFs");
        ViewPager pager = activity.findViewById(R.id.container_gifs);
        waitFor(() -> pager.getChildCount() == 3 && shownGrid(pager).getChildCount() == 11);
        shownGrid(pager).getChildAt(2).performClick();
        GIFsViewActivity view = start(GIFsViewActivity.class, new Intent().putExtra("pos", 2));
        // RoboMenuItem lets the test call the menu handler directly, without inflating the toolbar
        // menu.
        view.onOptionsItemSelected(new RoboMenuItem(R.id.menu_fav));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        drawer(activity, "Favourites");
        // The GIF tab of Favourites must list the GIF just starred.
        activity.findViewById(R.id.tv_tabs_gif).performClick();
        ViewPager favourites = activity.findViewById(R.id.container_fav);
        waitFor(() -> shownGrid(favourites).getChildCount() == 1);
        assertEquals("Star Field", text(shownGrid(favourites).getChildAt(0), R.id.tv_wall_title));
        shownGrid(favourites).getChildAt(0).performClick();
        GIFsViewActivity favourite = (GIFsViewActivity) next(activity);
        assertEquals("Star Field", AppSession.gifList.get(0).getTitle());
        // Starring the same GIF again from the favourites list removes it.
        favourite.onOptionsItemSelected(new RoboMenuItem(R.id.menu_fav));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
    }
}
