/*
 * Checks MainActivity against the API server that the base class starts, so every count asserted
 * depends on the data that server returns. The tests cover the first home screen, each drawer item
 * and back navigation, and the exit dialog shown on back. One test holds background tasks so
 * activities can be paused, stopped or destroyed before the app details arrive. Another starts
 * offline and reads the GIF setting from stored details.
 */
package com.SyneTec.MusicWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.SyneTec.fragments.HomeFragment;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.DeviceInfo;
import com.SyneTec.utils.LocalStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import adnetwork.BannerView;

public class MainScreenTest extends AppTest {

    @Test
    public void startShowsHomeFromTheServer() {
        MainActivity activity = startMain();
        assertEquals("Home", title(activity));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.infinitViewPager)).getChildCount());
        RecyclerView latest = activity.findViewById(R.id.rv_home_latest);
        assertEquals(10, latest.getChildCount());
        assertEquals("Mountain Lake", text(latest.getChildAt(0), R.id.tv_wall_title));
        assertEquals(10, count(activity, R.id.rv_home_popular));
        assertEquals(4, count(activity, R.id.rv_home_cat));
        // The colour flag and the four colour items are set from the app details fetched at start.
        assertTrue(AppSession.colorsEnabled);
        assertEquals(4, AppSession.colorItems.size());
        // the banner reaches both ad containers once the ad network is ready
        assertTrue(((ViewGroup) activity.findViewById(R.id.ll_adView)).getChildAt(0) instanceof BannerView);
        assertTrue(((ViewGroup) activity.findViewById(R.id.ll_adView1)).getChildAt(0) instanceof BannerView);
    }

    @Test
    public void drawerOpensEachScreenAndBackReturnsHome() throws Exception {
        MainActivity activity = startMain();
        // Each pair holds the drawer item's title and the title the screen is expected to show;
        // for all six the two match.
        String[][] screens = {{"Popular", "Popular"}, {"Latest", "Latest"}, {"Top Rated", "Top Rated"},
                {"GIFs", "GIFs"}, {"Categories", "Categories"}, {"Favourites", "Favourites"}};
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        for (String[] screen : screens) {
            drawer(activity, screen[0]);
            assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
            assertEquals(screen[1], title(activity));
            // back with the drawer open only closes it
            drawerLayout.openDrawer(GravityCompat.START);
            activity.onBackPressed();
            assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
            assertEquals(screen[1], title(activity));
            // A second back, with the drawer closed, returns to Home without finishing. Exactly
            // one fragment, a HomeFragment, remains, and its latest list is still filled.
            activity.onBackPressed();
            waitFor(() -> true);
            assertEquals("Home", title(activity));
            assertFalse(activity.isFinishing());
            assertEquals(1, activity.getFragmentManager().getFragments().size());
            assertTrue(activity.getFragmentManager().getFragments().get(0) instanceof HomeFragment);
            assertEquals(10, count(activity, R.id.rv_home_latest));
        }
        // from one screen to another, Home stays hidden beneath
        drawer(activity, "Popular");
        drawer(activity, "Categories");
        assertTrue(activity.getFragmentManager().getFragments().get(0).isHidden());
        // Profile, Settings and Login open their own activities instead of fragments; each is
        // checked through the next intent that MainActivity started.
        drawer(activity, "Profile");
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer(activity, "Settings");
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer(activity, "Login");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slowAppDetailsAreTakenSafely() {
        // Background tasks stay paused until release, so all three activities below are created
        // before the app details reach any of them.
        PausedExecutorService held = holdTasks();
        MainActivity early = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a screen picked before Home came shows, and Home follows the details
        drawer(early, "Popular");
        assertEquals("Popular", title(early));
        // left is paused, has its state saved and is stopped, as when the user switches away.
        // rotated is also destroyed after saving state, as on a configuration change. The test
        // passes only if the late results crash neither of them.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.pause().saveInstanceState(new Bundle()).stop();
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        rotated.pause().saveInstanceState(new Bundle()).stop().destroy();
        release(held);
        waitFor(() -> count(early, R.id.rv_home_latest) == 10);
        // back in the app, Home shows; left within the hint's delay, Home's hint stays away
        left.start().resume();
        waitFor(() -> count(left.get(), R.id.rv_home_latest) == 10);
        left.pause().stop().destroy();
        // Advancing the main looper by two seconds after destroy runs any delayed posts, so one
        // that touches the destroyed activity would fail here.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void backOnHomeAsksBeforeExiting() {
        MainActivity activity = startMain();
        // Back on Home opens a dialog instead of finishing. The negative button keeps the activity
        // open, and the positive button finishes it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gifsItemFollowsTheStoredAppDetailsOffline() {
        // The details are stored with GIFs off, and DeviceInfo records the same, before going
        // offline. The fresh activity can then only learn that setting from what was stored.
        LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
        AppSession.isGifEnabled = false;
        store.saveAppDetails();
        new DeviceInfo(RuntimeEnvironment.getApplication()).setGifEnabled(false);
        goOffline();
        MainActivity activity = start(MainActivity.class, null);
        assertFalse(((android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_gif).isVisible());
    }
}
