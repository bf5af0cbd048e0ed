/*
 * Hosts the app's main screen: a toolbar, a navigation drawer, a banner ad area and a frame in
 * which content fragments are swapped. When a network is available, onCreate requests the app
 * details and, in the callback, loads ads, saves the details, updates the GIF menu entry and shows
 * Home; offline, it shows Home at once and loads the stored details. Drawer choices pass through
 * selectNavItem to showFragment, which keeps Home at the bottom and at most one other fragment
 * above it on the back stack. onBackPressed closes the drawer, pops that fragment, or asks whether
 * to exit.
 */
package com.SyneTec.MusicWall;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.SyneTec.callbacks.DoneCallback;
import com.SyneTec.callbacks.LoadCallback;
import com.SyneTec.fragments.CategoriesFragment;
import com.SyneTec.fragments.FavouritesFragment;
import com.SyneTec.fragments.GifTabsFragment;
import com.SyneTec.fragments.HomeFragment;
import com.SyneTec.fragments.WallpaperFragment;
import com.SyneTec.tasks.AppDetailsTask;
import com.SyneTec.utils.AdLoader;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.DeviceInfo;
import com.SyneTec.utils.LocalStore;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DeviceInfo sessionManager;
    LocalStore dbHelper;
    ConnectionChecker windowHelper;
    LinearLayout adContainer;
    FragmentManager fragmentManager;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    NavigationView navView;
    MenuItem loginMenuItem;

    AppDetailsTask appDetailsTask;
    AdLoader adLoader;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage permission
     * request.
     */
    final int PERMISSION_REQUEST_CODE = 102;

    /**
     * Three entries share WallpaperFragment and differ only in the "pos" argument: 0 for latest, 1
     * for popular and 2 for rated. Profile and settings open activities instead of fragments, and
     * the login entry is handed to the ConnectionChecker.
     */
    private void selectNavItem(int id) {
        Fragment frag;
        String title;
        switch (id) {
            case R.id.nav_home:
                frag = new HomeFragment();
                title = getResources().getString(R.string.home);
                showFragment(frag, title, fragmentManager);
                break;
            case R.id.nav_popular:
                frag = new WallpaperFragment();
                title = getResources().getString(R.string.popular);
                Bundle popularBundle = new Bundle();
                popularBundle.putInt("pos", 1);
                frag.setArguments(popularBundle);
                showFragment(frag, title, fragmentManager);
                break;
            case R.id.nav_latest:
                frag = new WallpaperFragment();
                title = getResources().getString(R.string.latest);
                Bundle latestBundle = new Bundle();
                latestBundle.putInt("pos", 0);
                frag.setArguments(latestBundle);
                showFragment(frag, title, fragmentManager);
                break;
            case R.id.nav_rated:
                frag = new WallpaperFragment();
                title = getResources().getString(R.string.rated);
                Bundle ratedBundle = new Bundle();
                ratedBundle.putInt("pos", 2);
                frag.setArguments(ratedBundle);
                showFragment(frag, title, fragmentManager);
                break;
            case R.id.nav_gif:
                frag = new GifTabsFragment();
                title = getResources().getString(R.string.gifs);
                showFragment(frag, title, fragmentManager);
                break;
            case R.id.nav_cat:
                frag = new CategoriesFragment();
                title = getResources().getString(R.string.categories);
                showFragment(frag, title, fragmentManager);
                break;
            case R.id.nav_fav:
                frag = new FavouritesFragment();
                title = getResources().getString(R.string.favourite);
                showFragment(frag, title, fragmentManager);
                break;
            case R.id.nav_profile:
                Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(profileIntent);
                break;
            case R.id.nav_setting:
                Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.nav_login:
                windowHelper.handleLoginClick();
                break;
        }
    }

    /**
     * Shows the GIF entry while AppSession.isGifEnabled is set; it runs in onCreate and again when
     * fresh app details arrive.
     */
    private void updateGifMenuVisibility() {
        if (AppSession.isGifEnabled || navView == null) {
            navView.getMenu().findItem(R.id.nav_gif).setVisible(true);
        } else {
            navView.getMenu().findItem(R.id.nav_gif).setVisible(false);
        }
    }

    /**
     * Reached only when back is pressed with the drawer closed and an empty back stack; exit
     * finishes this activity, and cancel just closes the dialog. The dialog theme is applied only
     * from Lollipop on.
     */
    private void showExitDialog() {
        AlertDialog.Builder exitDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            exitDialog = new AlertDialog.Builder(this, R.style.ThemeDialog);
        } else {
            exitDialog = new AlertDialog.Builder(this);
        }
        exitDialog.setTitle(getString(R.string.exit));
        exitDialog.setMessage(getString(R.string.sure_exit));
        exitDialog.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        exitDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        exitDialog.show();
    }

    /**
     * loginMenuItem is null until onCreate looks it up, hence the check; the entry reads logout
     * while signed in and login otherwise.
     */
    private void updateLoginMenuItem() {
        if (loginMenuItem != null) {
            if (AppSession.isLoggedIn) {
                loginMenuItem.setTitle(getResources().getString(R.string.logout));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.logout));
            } else {
                loginMenuItem.setTitle(getResources().getString(R.string.login));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.login));
            }
        }
    }

    /**
     * Pops every back-stack entry, then either replaces the frame's content with Home or adds the
     * new fragment over the hidden first fragment and records it on the back stack. The title
     * serves as the fragment tag, the back-stack name and the test for Home. For example, going
     * from Home to Latest and then to Popular pops Latest's entry and adds Popular over Home, so
     * back from either one returns to Home.
     */
    public void showFragment(Fragment fragment, String title, FragmentManager fragmentManager) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (!title.equals(getString(R.string.home))) {
            // keep Home, the first fragment, under the new one so back returns to it; the pops
            // above are still pending here, so the back-stack count would point at a popped one.
            // Before the app details came there is no Home yet.
            if (!fragmentManager.getFragments().isEmpty()) {
                fragmentTransaction.hide(fragmentManager.getFragments().get(0));
            }
            fragmentTransaction.add(R.id.frame_layout, fragment, title);
            fragmentTransaction.addToBackStack(title);
        } else {
            fragmentTransaction.replace(R.id.frame_layout, fragment, title);
        }
        // the app details can answer after the screen was left; the state saved then is not kept
        fragmentTransaction.commitAllowingStateLoss();
        // The title is set directly here, and onBackPressed sets it again when a fragment is
        // popped.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    /**
     * The drawer closes before the switch so it does not stay over the new content, and returning
     * true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        selectNavItem(item.getItemId());
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Asks for write access to external storage only from Marshmallow on, where permissions are
     * granted at run time, and only when it is not already granted.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        int bckStack = fragmentManager.getBackStackEntryCount();
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (bckStack != 0) {
            // With one back-stack entry this picks getFragments().get(0), the Home fragment, whose
            // tag becomes the title, and the Home drawer entry is checked because the pop returns
            // to Home.
            Fragment currentFragment = fragmentManager.getFragments().get(bckStack - 1);
            final String fragTag = currentFragment.getTag();
            Log.e("aaa", fragTag);
            navView.setCheckedItem(R.id.nav_home);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(fragTag);
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sessionManager = new DeviceInfo(this);
        dbHelper = new LocalStore(this);
        windowHelper = new ConnectionChecker(this);
        windowHelper.applyWindowFlags(getWindow());
        windowHelper.applyWindowStyle(getWindow());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adContainer = (LinearLayout) findViewById(R.id.ll_adView);
        fragmentManager = getSupportFragmentManager();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle's own indicator is turned off below and replaced with the nav icon, so a
        // click on that icon is wired to open the drawer explicitly.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        toggle.setHomeAsUpIndicator(R.mipmap.nav);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        // The last stored GIF setting goes into AppSession first so the menu is correct before any
        // network answer; onLoadResult later stores whatever value AppSession holds by then.
        AppSession.isGifEnabled = sessionManager.isGifEnabled();
        navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        updateGifMenuVisibility();

        // The banner appears in adContainer once the AdLoader reports done, and loadAds is called
        // in both the online and the offline branch.
        adLoader = new AdLoader(this, new DoneCallback() {
            @Override
            public void onDone() {
                windowHelper.showBannerAd(adContainer);
            }
        });

        // Online, Home waits for the "get_app_details" answer, whatever res it reports, and the
        // details are then saved; offline, Home appears at once and the details are read back from
        // the local store.
        if (windowHelper.isNetworkAvailable()) {
            appDetailsTask = new AppDetailsTask(new LoadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoadResult(String res, String result) {
                    adLoader.loadAds();
                    dbHelper.saveAppDetails();
                    sessionManager.setGifEnabled(AppSession.isGifEnabled);
                    updateGifMenuVisibility();
                    Fragment fragment = new HomeFragment();
                    showFragment(fragment, getResources().getString(R.string.home), fragmentManager);
                    navView.setCheckedItem(R.id.nav_home);
                }
            }, windowHelper.getAPIRequest(
                    "get_app_details",
                    0, ""
                    , "", "", "",
                    "", "", "",
                    "", "", "", "", ""));
            appDetailsTask.execute();
        } else {
            Fragment fragment = new HomeFragment();
            showFragment(fragment, getResources().getString(R.string.home), fragmentManager);
            navView.setCheckedItem(R.id.nav_home);
            adLoader.loadAds();
            dbHelper.loadAppDetails();
        }

        // Looked up only after the drawer is set up; until then updateLoginMenuItem does nothing.
        loginMenuItem = navView.getMenu().findItem(R.id.nav_login);
        updateLoginMenuItem();

        requestStoragePermission();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        // Repeated on every return to this screen, so a login or logout done in another activity
        // shows in the drawer.
        updateLoginMenuItem();
        super.onResume();
    }
}
