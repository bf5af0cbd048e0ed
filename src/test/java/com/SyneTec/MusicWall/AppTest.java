package com.SyneTec.MusicWall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SyneTec.utils.AppSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the app under Robolectric against the API server stand-in, started in the test's process on
 * the port of the app's server_url. Images are decoded and drawn by the host's native graphics, as
 * Fresco needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Kept across test classes; startServer only starts it when no earlier class has, so port 8089
     * is bound once per process.
     */
    static ApiServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ApiServer.start(8089);
        }
    }

    /**
     * Android creates the app's content providers before the app starts; Robolectric creates them
     * when asked, so the host asks for Picasso's here. AppSession lives as long as the process, which
     * Robolectric keeps from test to test, so each test starts it as a new process would.
     */
    @Before
    public void startProcess() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.SyneTec.MusicWall.com.squareup.picasso");
        AppSession.selectedWallpapers.clear();
        AppSession.gifList.clear();
        AppSession.colorItems.clear();
        AppSession.colorsEnabled = false;
        AppSession.isGifEnabled = true;
        AppSession.portraitEnabled = AppSession.landscapeEnabled = AppSession.squareEnabled = true;
        AppSession.searchQuery = "";
        AppSession.isLoggedIn = false;
        AppSession.currentUser = null;
    }

    /**
     * Runs the main looper's pending work before each check, so results that background tasks
     * posted are shown before the condition is read. With a condition that is already true, as in
     * waitFor(() -> true), it only drains the main looper once. It fails with an AssertionError
     * after 15 seconds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Gives background threads time to finish between checks.
            SystemClock.sleep(20);
        }
    }

    /**
     * Holds the app's tasks, as a slow network would, until release(held) lets them run.
     */
    static PausedExecutorService holdTasks() {
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        return held;
    }

    /**
     * The default executor is restored before the held tasks run, so any task they start runs at
     * once instead of waiting in held.
     */
    static void release(PausedExecutorService held) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.runAll();
    }

    /**
     * From here on, for the rest of the test, the app sees no active network.
     */
    static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Returns only once Home's latest row has items, i.e. the first answer from the server is
     * shown.
     */
    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> count(activity, R.id.rv_home_latest) > 0);
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Starts the screen that the activity asked for last.
     */
    static Activity next(Activity from) throws Exception {
        // Fails with a NullPointerException when the activity started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /**
     * Returns -1 for a missing or hidden view, so it is never confused with an empty one (0). The
     * view must be a ViewGroup.
     */
    static int count(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? -1 : ((ViewGroup) view).getChildCount();
    }

    static String title(Activity activity) {
        return String.valueOf(activity.getActionBar().getTitle());
    }

    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Taps the list's item at the index as a finger would: down and up on its middle.
     */
    static void tap(RecyclerView list, int index) {
        // Lays out pending adapter changes first. The index counts the children on screen, not
        // adapter positions.
        shadowOf(Looper.getMainLooper()).idle();
        View child = list.getChildAt(index);
        float x = (child.getLeft() + child.getRight()) / 2f;
        float y = (child.getTop() + child.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms, well short of a long press, so the list sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the drawer and taps the item with that title.
     */
    static void drawer(MainActivity activity, String item) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ViewGroup rows = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every drawer row must be a TextView; any other row throws a ClassCastException.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(item)) {
                rows.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + item);
    }

    /**
     * Types into the toolbar's search; submitted, as the keyboard's search key would.
     */
    static void search(Activity activity, int toolbar, String text, boolean submit) {
        MenuItem item = ((Toolbar) activity.findViewById(toolbar)).getMenu().findItem(R.id.menu_search);
        // The search view exists only once the item is expanded. With submit false, only the typed
        // text reaches the app.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, submit);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
