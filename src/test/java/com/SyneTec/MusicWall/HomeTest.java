/*
 * Covers MainActivity's Home screen: the featured pager's like button, the wall-type button that
 * cycles Portrait, Landscape and Square, and the hint on that button. It also covers the see-all
 * buttons, the toolbar search and taps on the home rows. The chosen type is read back through a
 * new DeviceInfo and carries over into a second MainActivity. Most counts are of the latest row,
 * whose length depends on the type the server answers for.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.DeviceInfo;
import com.SyneTec.utils.LocalStore;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.like.LikeButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /**
     * The featured pager keeps several pages as children; only the shown one is visible, and its
     * like button is the one a user would press.
     */
    private static View visiblePage(MainActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.infinitViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void likingAFeaturedWallpaperMakesItAFavourite() {
        MainActivity activity = startMain();
        LikeButton like = visiblePage(activity).findViewById(R.id.button_pager_fav);
        like.performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        drawer(activity, "Favourites");
        waitFor(() -> count(activity, R.id.rv_wall) == 1);
        activity.onBackPressed();
        // waitFor with a condition that is already true just idles the main looper once, so the
        // back press settles before the next click.
        waitFor(() -> true);
        like.performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the store's favourites must be empty again.
        assertTrue(new LocalStore(activity).getAllItems().isEmpty());
    }

    @Test
    public void wallTypeButtonCyclesTheTypesAndIsKept() {
        MainActivity activity = startMain();
        // From the starting Portrait, one press selects Landscape.
        activity.findViewById(R.id.fab_wallType).performClick();
        assertEquals("Landscape", new DeviceInfo(activity).getOrientation());
        // the server answers Home with landscape wallpapers only
        waitFor(() -> count(activity, R.id.rv_home_latest) == 6);
        // With the landscape answer, the featured pager holds two pages.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.infinitViewPager)).getChildCount());
        // a new start keeps the type, and its grids have two columns
        MainActivity again = startMain();
        drawer(again, "Popular");
        RecyclerView grid = again.findViewById(R.id.rv_wall);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        waitFor(() -> count(again, R.id.rv_wall) == 6);
        again.onBackPressed();
        waitFor(() -> true);
        // Landscape, then Square, then back to Portrait completes the cycle.
        again.findViewById(R.id.fab_wallType).performClick();
        assertEquals("Square", new DeviceInfo(again).getOrientation());
        again.findViewById(R.id.fab_wallType).performClick();
        assertEquals("Portrait", new DeviceInfo(again).getOrientation());
    }

    @Test
    public void wallTypeButtonSkipsADisabledType() {
        MainActivity activity = startMain();
        // With landscape disabled, one press from Portrait skips straight to Square.
        AppSession.landscapeEnabled = false;
        activity.findViewById(R.id.fab_wallType).performClick();
        assertEquals("Square", new DeviceInfo(activity).getOrientation());
        AppSession.portraitEnabled = AppSession.landscapeEnabled = false;
        // The round trip through Popular back to Home rebuilds Home, which must then apply the
        // changed flags.
        drawer(activity, "Popular");
        activity.onBackPressed();
        drawer(activity, "Home");
        // Five latest tiles is the square answer, as in the hint test's counts.
        waitFor(() -> count(activity, R.id.rv_home_latest) == 5);
        // with one type left, the button is hidden
        assertEquals(View.GONE, activity.findViewById(R.id.fab_wallType).getVisibility());
    }

    private static ShowcaseView hint(MainActivity activity) {
        // Advances the main looper's clock by two seconds so that a delayed hint has had time to
        // appear, then searches the whole window.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return find((ViewGroup) activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search for the first ShowcaseView that is showing, or null; a group that
     * contains one is searched twice, once to test it and once to return the match.
     */
    private static ShowcaseView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ShowcaseView && ((ShowcaseView) child).isShowing()) {
                return (ShowcaseView) child;
            } else if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void wallTypeHintShowsOncePerType() {
        MainActivity activity = startMain();
        View fab = activity.findViewById(R.id.fab_wallType);
        // latest[i] is the latest row's length after the i-th press: 6 for Landscape, 5 for
        // Square, then 10 for Portrait again; latest[0] is the starting Portrait count and is not
        // read.
        int[] latest = {10, 6, 5, 10};
        for (int i = 1; i < 4; i++) {
            assertTrue(hint(activity) != null);
            // the button dismisses the hint, which is then kept as seen, and goes to the next type
            fab.performClick();
            int count = latest[i];
            waitFor(() -> count(activity, R.id.rv_home_latest) == count);
        }
        assertEquals("Portrait", new DeviceInfo(activity).getOrientation());
        // Every type's hint has been seen, so none shows back at Portrait.
        assertEquals(null, hint(activity));
    }

    @Test
    public void wallTypeHintStaysOffAScreenPickedWithinItsDelay() {
        MainActivity activity = startMain();
        // Popular is picked before the hint's delay runs out, so no hint may appear over the other
        // screen.
        drawer(activity, "Popular");
        assertEquals(null, hint(activity));
    }

    @Test
    public void allButtonsOpenTheirGrids() {
        MainActivity activity = startMain();
        // Each pair is a see-all button and the string its screen must show as the title.
        int[][] buttons = {{R.id.button_latest_all, R.string.latest}, {R.id.button_popular_all, R.string.popular},
                {R.id.button_cat_all, R.string.categories}, {R.id.button_recent_all, R.string.recent_wallpaper}};
        for (int[] button : buttons) {
            activity.findViewById(button[0]).performClick();
            waitFor(() -> true);
            assertEquals(activity.getString(button[1]), title(activity));
            activity.onBackPressed();
            waitFor(() -> true);
        }
        activity.findViewById(R.id.button_latest_all).performClick();
        waitFor(() -> count(activity, R.id.rv_wall) == 11);
    }

    @Test
    public void searchOpensTheSearchScreen() {
        MainActivity activity = startMain();
        search(activity, R.id.toolbar, "Nature", true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchWallActivity.class.getName(), intent.getComponent().getClassName());
        // Submitting stores the query in AppSession for the search screen to read.
        assertEquals("Nature", AppSession.searchQuery);
    }

    @Test
    public void tappingARowOpensThatWallpaper() throws Exception {
        MainActivity activity = startMain();
        RecyclerView popular = activity.findViewById(R.id.rv_home_popular);
        popular.getChildAt(1).performClick();
        WallPaperDetailsActivity details = (WallPaperDetailsActivity) next(activity);
        assertEquals(text(popular.getChildAt(1), R.id.tv_wall_title), text(details.getWindow().getDecorView(), R.id.tv_details_title));
        // A tap on the second category opens its wall in place, titled with the category name.
        tap((RecyclerView) activity.findViewById(R.id.rv_home_cat), 1);
        assertEquals("City", title(activity));
        assertFalse(activity.findViewById(R.id.rv_wall_by_cat) == null);
    }
}
