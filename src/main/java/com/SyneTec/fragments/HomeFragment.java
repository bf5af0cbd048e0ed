/*
 * Builds the home screen of a wallpaper browser: a featured carousel plus horizontal rows for
 * recent, latest and popular wallpapers and for categories. onCreateView finds the views and picks
 * a wall type (Portrait, Landscape or Square) from the AppSession enabled flags and the stored
 * preference. It then sizes the layout and calls loadHomeData, which fills the shared lists either
 * through a HomeLoadTask network request or, offline, from LocalStore. Both load paths end in
 * bindAdapters, which rebuilds the row adapters, reuses the carousel adapter and sets which
 * sections are visible. Row and carousel clicks pass a source tag such as "latest" or "cat" to
 * actionHelper.handleItemClick, and those tags match the cases of the ItemClickListener given to
 * ConnectionChecker.
 */
package com.SyneTec.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyneTec.MusicWall.MainActivity;
import com.SyneTec.MusicWall.R;
import com.SyneTec.MusicWall.SearchWallActivity;
import com.SyneTec.MusicWall.WallPaperDetailsActivity;
import com.SyneTec.adapters.CategoryAdapter;
import com.SyneTec.adapters.WallpaperAdapter;
import com.SyneTec.tasks.HomeLoadTask;
import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.callbacks.FullResultCallback;
import com.SyneTec.callbacks.ItemClickListener;
import com.SyneTec.models.Category2;
import com.SyneTec.models.ColorItem;
import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.DeviceInfo;
import com.SyneTec.utils.LocalStore;
import com.SyneTec.utils.RecyclerClickListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedPagerAdapter;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/**
 * Home stays alive while it is hidden under fragments pushed by its buttons, so its fields outlive
 * those screens.
 */
public class HomeFragment extends Fragment {

    EnchantedViewPager featuredPager;
    WallpaperAdapter latestAdapter, popularAdapter, recentAdapter;
    LocalStore localStore;
    ShowcaseView showcaseView;
    View popularView, latestView, recentView;
    FloatingActionButton wallTypeFab;
    ConnectionChecker actionHelper;
    CategoryAdapter categoryAdapter;
    SearchView.OnQueryTextListener queryListener;
    Button categoryAllButton, popularAllButton, recentAllButton, latestAllButton;
    /**
     * These lists are shared by the network callback, the offline path, the adapters and the click
     * listener, and each of them reads whichever list object the field holds at that moment.
     */
    ArrayList<WallPaperInfo> featuredList, popularList, recentList, latestList;
    ArrayList<Category2> categoryList;
    HomeLoadTask homeTask;
    /**
     * The carousel adapter is created once and then reused, so a reload notifies it instead of
     * setting a new adapter.
     */
    HomePagerAdapter featuredAdapter;
    LinearLayout recentSection, latestSection, popularSection, categorySection, adContainer, mainHomeLayout;
    CircularProgressBar progressBar;
    RecyclerView latestRecycler, popularRecycler, categoryRecycler, recentRecycler;
    /**
     * Set to true only when one wall type can be used; it hides the toggle button and skips the
     * delayed hint.
     */
    Boolean fixedOrientation;
    /**
     * The stored wall type string; every load, size, icon and hint decision reads it back from
     * here.
     */
    DeviceInfo orientationPrefs;

    public HomeFragment() {
        fixedOrientation = false;
        // The listener is built in the constructor so it already exists when onCreateOptionsMenu
        // attaches it to the SearchView.
        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is passed through the static AppSession.searchQuery, not as an Intent
                // extra.
                AppSession.searchQuery = query;
                Intent intent = new Intent(n(), SearchWallActivity.class);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so a search
                // only starts when the query is submitted.
                return false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // The database is opened here, before any query in loadHomeData or the pager's favourite
        // checks, and closed with the view.
        localStore = new LocalStore(n());
        localStore.openDatabase();
        orientationPrefs = new DeviceInfo(n());
        // Every click path in this fragment ends in this listener, keyed by the "from" tag given
        // to handleItemClick.
        actionHelper = new ConnectionChecker(n(), new ItemClickListener() {
            @Override
            public void onItemClick(int position, String from) {
                dismissShowcase();
                switch (from) {
                    case "featured":
                        // Example: tapping the third latest item gives position 2, so
                        // selectedWallpapers becomes a copy of latestList and "pos" is 2.
                        Intent pagerIntent = new Intent(n(), WallPaperDetailsActivity.class);
                        // The shared list is cleared first so that items from an earlier section
                        // cannot stay ahead of the new ones and shift the index that "pos" points
                        // to.
                        AppSession.selectedWallpapers.clear();
                        AppSession.selectedWallpapers.addAll(featuredList);
                        pagerIntent.putExtra("pos", position);
                        startActivity(pagerIntent);
                        break;
                    case "recent":
                        Intent pagerIntent1 = new Intent(n(), WallPaperDetailsActivity.class);
                        AppSession.selectedWallpapers.clear();
                        AppSession.selectedWallpapers.addAll(recentList);
                        pagerIntent1.putExtra("pos", position);
                        startActivity(pagerIntent1);
                        break;
                    case "latest":
                        Intent pagerIntent2 = new Intent(n(), WallPaperDetailsActivity.class);
                        AppSession.selectedWallpapers.clear();
                        AppSession.selectedWallpapers.addAll(latestList);
                        pagerIntent2.putExtra("pos", position);
                        startActivity(pagerIntent2);
                        break;
                    case "popular":
                        Intent pagerIntent3 = new Intent(n(), WallPaperDetailsActivity.class);
                        AppSession.selectedWallpapers.clear();
                        AppSession.selectedWallpapers.addAll(popularList);
                        pagerIntent3.putExtra("pos", position);
                        startActivity(pagerIntent3);
                        break;
                    case "cat":
                        WallByCatFragment wallFragment = new WallByCatFragment();
                        Bundle args = new Bundle();
                        // Both arguments come from the same category row; "from" is left empty for
                        // this entry path.
                        args.putString("cid", categoryList.get(position).getId());
                        args.putString("cname", categoryList.get(position).getName());
                        args.putString("from", "");
                        wallFragment.setArguments(args);
                        FragmentTransaction fragmentTransaction1 = p().beginTransaction();
                        fragmentTransaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // Hides the fragment whose index equals the current back-stack depth, then
                        // adds the new one on top of it, so Home is kept alive and hidden instead
                        // of replaced.
                        fragmentTransaction1.hide(p().getFragments().get(p().getBackStackEntryCount()));
                        fragmentTransaction1.add(R.id.frame_layout, wallFragment, categoryList.get(position).getName());
                        fragmentTransaction1.addToBackStack(categoryList.get(position).getName());
                        fragmentTransaction1.commit();
                        ((MainActivity) n()).getSupportActionBar().setTitle(categoryList.get(position).getName());
                        break;
                }
            }
        });
        featuredList = new ArrayList<>();
        recentList = new ArrayList<>();
        latestList = new ArrayList<>();
        popularList = new ArrayList<>();
        categoryList = new ArrayList<>();
        wallTypeFab = (FloatingActionButton) root.findViewById(R.id.fab_wallType);
        // Pick the wall type from the enabled orientations; with only one usable type the toggle is hidden
        String from = "";
        // Portrait plus at least one other type keeps the stored orientation while its type is
        // enabled, else Portrait. The first clause is already covered by the two after it.
        if (
                (AppSession.portraitEnabled && AppSession.landscapeEnabled && AppSession.squareEnabled) ||
                        (AppSession.portraitEnabled && AppSession.landscapeEnabled) ||
                        (AppSession.portraitEnabled && AppSession.squareEnabled)
                ) {
            // Example: the stored value is "Landscape", landscape is off and portrait plus square
            // are on, so from becomes "Portrait".
            fixedOrientation = false;
            from = orientationPrefs.getOrientation();
            if ((from.equals("Landscape") && !AppSession.landscapeEnabled) || (from.equals("Square") && !AppSession.squareEnabled)) {
                from = "Portrait";
            }
        } else if ((AppSession.squareEnabled && AppSession.landscapeEnabled)) {
            fixedOrientation = false;
            if (orientationPrefs.getOrientation().equals("Portrait")) {
                from = "Landscape";
            } else {
                from = orientationPrefs.getOrientation();
            }
        } else {
            fixedOrientation = true;
            if (AppSession.portraitEnabled) {
                from = "Portrait";
            } else if (AppSession.landscapeEnabled) {
                from = "Landscape";
            } else if (AppSession.squareEnabled) {
                from = "Square";
            }
            wallTypeFab.setVisibility(View.GONE);
        }
        // Stored before updateWallTypeIcon and applyLayoutSizes, because both read the orientation
        // back from orientationPrefs and not from this local.
        orientationPrefs.setOrientation(from);
        updateWallTypeIcon();
        wallTypeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShowcase();
                // Cycles Portrait to Landscape to Square and back to Portrait, skipping disabled
                // types; for example Portrait with landscape off and square on goes to Square.
                // When no other type is on, the value stays the same.
                switch (orientationPrefs.getOrientation()) {
                    case "Portrait":
                        if (AppSession.landscapeEnabled) {
                            orientationPrefs.setOrientation("Landscape");
                        } else if (AppSession.squareEnabled) {
                            orientationPrefs.setOrientation("Square");
                        }
                        break;
                    case "Landscape":
                        if (AppSession.squareEnabled) {
                            orientationPrefs.setOrientation("Square");
                        } else if (AppSession.portraitEnabled) {
                            orientationPrefs.setOrientation("Portrait");
                        }
                        break;
                    case "Square":
                        if (AppSession.portraitEnabled) {
                            orientationPrefs.setOrientation("Portrait");
                        } else if (AppSession.landscapeEnabled) {
                            orientationPrefs.setOrientation("Landscape");
                        }
                        break;
                }
                // Icon, sizes, then data, so that the reload asks for the newly chosen
                // orientation.
                updateWallTypeIcon();
                applyLayoutSizes();
                loadHomeData();
            }
        });
        recentSection = (LinearLayout) root.findViewById(R.id.ll_recent);
        latestSection = (LinearLayout) root.findViewById(R.id.ll_latest);
        popularSection = (LinearLayout) root.findViewById(R.id.ll_popular);
        categorySection = (LinearLayout) root.findViewById(R.id.ll_cat);
        categoryAllButton = (Button) root.findViewById(R.id.button_cat_all);
        recentAllButton = (Button) root.findViewById(R.id.button_recent_all);
        latestAllButton = (Button) root.findViewById(R.id.button_latest_all);
        popularAllButton = (Button) root.findViewById(R.id.button_popular_all);
        recentView = root.findViewById(R.id.view_recent);
        latestView = root.findViewById(R.id.view_latest);
        popularView = root.findViewById(R.id.view_popular);
        adContainer = (LinearLayout) root.findViewById(R.id.ll_adView1);
        actionHelper.loadAds(adContainer);
        recentRecycler = (RecyclerView) root.findViewById(R.id.rv_home_recent);
        // Fixed size lets each row skip re-measuring itself when its adapter content changes.
        recentRecycler.setHasFixedSize(true);
        LinearLayoutManager recentLayoutManager = new LinearLayoutManager(n(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(recentLayoutManager);
        latestRecycler = (RecyclerView) root.findViewById(R.id.rv_home_latest);
        latestRecycler.setHasFixedSize(true);
        LinearLayoutManager latestLayoutManager = new LinearLayoutManager(n(), LinearLayoutManager.HORIZONTAL, false);
        latestRecycler.setLayoutManager(latestLayoutManager);
        popularRecycler = (RecyclerView) root.findViewById(R.id.rv_home_popular);
        popularRecycler.setHasFixedSize(true);
        LinearLayoutManager popularLayoutManager = new LinearLayoutManager(n(), LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(popularLayoutManager);
        categoryRecycler = (RecyclerView) root.findViewById(R.id.rv_home_cat);
        categoryRecycler.setHasFixedSize(true);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(n(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        mainHomeLayout = (LinearLayout) root.findViewById(R.id.ll_main_home);
        progressBar = (CircularProgressBar) root.findViewById(R.id.pb_home);
        // The refresh flag is reset because this view runs its own full load below.
        AppSession.needsRefresh = false;
        recentAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperFragment fragment = new WallpaperFragment();
                Bundle argsBundle = new Bundle();
                // Each "All" button opens WallpaperFragment with its own "pos" value: recent 3,
                // latest 0 and popular 1.
                argsBundle.putInt("pos", 3);
                fragment.setArguments(argsBundle);
                FragmentTransaction ft = p().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.hide(p().getFragments().get(p().getBackStackEntryCount()));
                // The tag, the back-stack name and the action bar title all use the same localized
                // string.
                ft.add(R.id.frame_layout, fragment, getString(R.string.recent_wallpaper));
                ft.addToBackStack(getString(R.string.recent_wallpaper));
                ft.commit();
                ((MainActivity) n()).getSupportActionBar().setTitle(getString(R.string.recent_wallpaper));
            }
        });
        latestAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperFragment fragment = new WallpaperFragment();
                Bundle argsBundle = new Bundle();
                argsBundle.putInt("pos", 0);
                fragment.setArguments(argsBundle);
                FragmentTransaction ft = p().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.hide(p().getFragments().get(p().getBackStackEntryCount()));
                ft.add(R.id.frame_layout, fragment, getString(R.string.latest));
                ft.addToBackStack(getString(R.string.latest));
                ft.commit();
                ((MainActivity) n()).getSupportActionBar().setTitle(getString(R.string.latest));
            }
        });
        popularAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperFragment fragment = new WallpaperFragment();
                Bundle argsBundle = new Bundle();
                argsBundle.putInt("pos", 1);
                fragment.setArguments(argsBundle);
                FragmentTransaction ft = p().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.hide(p().getFragments().get(p().getBackStackEntryCount()));
                ft.add(R.id.frame_layout, fragment, getString(R.string.popular));
                ft.addToBackStack(getString(R.string.popular));
                ft.commit();
                ((MainActivity) n()).getSupportActionBar().setTitle(getString(R.string.popular));
            }
        });
        categoryAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The categories screen is opened with no arguments, unlike the wallpaper lists.
                CategoriesFragment rootFragment = new CategoriesFragment();
                FragmentTransaction ft = p().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.hide(p().getFragments().get(p().getBackStackEntryCount()));
                ft.add(R.id.frame_layout, rootFragment, getString(R.string.categories));
                ft.addToBackStack(getString(R.string.categories));
                ft.commit();
                ((MainActivity) n()).getSupportActionBar().setTitle(getString(R.string.categories));
            }
        });
        // CategoryAdapter is given no click callback here, so category taps are caught by a touch
        // listener on the RecyclerView.
        categoryRecycler.addOnItemTouchListener(new RecyclerClickListener(n(), new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                actionHelper.handleItemClick(position, "cat");
            }
        }));
        featuredPager = (EnchantedViewPager) root.findViewById(R.id.infinitViewPager);
        // Scale and alpha effects on the carousel pages.
        featuredPager.useScale();
        featuredPager.useAlpha();
        // Must run after featuredPager and the three title views are found, since it sets their
        // layout params.
        applyLayoutSizes();
        loadHomeData();
        // Without this, onCreateOptionsMenu is not called and the search box does not appear.
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Closes the database that was opened in onCreateView; carousel pages and loads must not
        // query it after this point.
        localStore.close();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items already in the menu are cleared so that Home shows only the search item.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        // The search action collapses into an icon when room is short and expands when tapped.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets the carousel height and the height of the three side strips from the wall type.
     * Example: on a screen 2000 px high, Portrait gives a carousel of 1100 px and strips of 230
     * dp, and Landscape gives 600 px and 120 dp. For Square on a screen 1080 px wide, the carousel
     * is 1080 - 200 = 880 px with strips of 160 dp.
     */
    private void applyLayoutSizes() {
        Resources r = getResources();
        LinearLayout.LayoutParams params;
        RelativeLayout.LayoutParams titleParams;
        int height;
        if (orientationPrefs.getOrientation().equals(getString(R.string.portrait))) {
            double screenHeight = actionHelper.getScreenHeight();
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, r.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.55));
        } else if (orientationPrefs.getOrientation().equals(getString(R.string.landscape))) {
            double screenHeight = actionHelper.getScreenHeight();
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, r.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.30));
        } else if (orientationPrefs.getOrientation().equals(getString(R.string.square))) {
            int screenWidth = actionHelper.getScreenWidth();
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, r.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth - 200);
        } else {
            double screenHeight = actionHelper.getScreenHeight();
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, r.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.55));
        }
        // The margins, like the 200 subtracted for Square, are raw pixels and are not converted
        // from dp.
        params.setMargins(0, 50, 0, 50);
        featuredPager.setLayoutParams(params);
        // One params object is shared by the three strips: 90 px wide and aligned to the parent's
        // end.
        titleParams = new RelativeLayout.LayoutParams(90, height);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        popularView.setLayoutParams(titleParams);
        latestView.setLayoutParams(titleParams);
        recentView.setLayoutParams(titleParams);
    }

    private void loadHomeData() {
        // With a network, the data comes from the remote "get_home" request; without one,
        // everything is read from LocalStore right away.
        if (actionHelper.isNetworkAvailable()) {
            homeTask = new HomeLoadTask(n(), new FullResultCallback() {
                @Override
                public void onStart() {
                    // Lists are cleared and the carousel is notified before the request runs, so
                    // stale pages are gone while the progress bar shows.
                    AppSession.colorItems.clear();
                    featuredList.clear();
                    recentList.clear();
                    latestList.clear();
                    popularList.clear();
                    categoryList.clear();
                    if (featuredAdapter != null) {
                        featuredAdapter.notifyDataSetChanged();
                    }
                    mainHomeLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String status, ArrayList<WallPaperInfo> mFeatured, ArrayList<WallPaperInfo> mLatest,
                                     ArrayList<WallPaperInfo> mPopular, ArrayList<Category2> mCats, ArrayList<ColorItem> colorItems) {
                    // When this check fails the results are dropped, and the progress bar stays
                    // visible because bindAdapters is never reached.
                    if (n() != null) {
                        featuredList.addAll(mFeatured);
                        latestList.addAll(mLatest);
                        popularList.addAll(mPopular);
                        categoryList.addAll(mCats);
                        // Recent items always come from the local store, at most "10" for the
                        // current orientation. A failure is printed and leaves recentList empty,
                        // so the recent section is hidden.
                        try {
                            recentList.addAll(localStore.queryRecentWallpapers(orientationPrefs.getOrientation(), "", "10"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppSession.colorItems.addAll(colorItems);
                        bindAdapters();
                    }
                }
            }, actionHelper.getAPIRequest("get_home", 0, "", orientationPrefs.getOrientation(), "", "", "", "", "",
                    "", "", "", "", ""));
            homeTask.execute();
        } else {
            // Offline, the list fields are replaced with new list objects instead of being
            // refilled in place.
            recentList = localStore.queryRecentWallpapers(orientationPrefs.getOrientation(), "",
                    "10");
            featuredList = localStore.getWallpapers("featured", "", orientationPrefs.getOrientation(), "");
            latestList = localStore.getWallpapers("latest", "", orientationPrefs.getOrientation(), "");
            // The popular row reads the same "latest" set as the row above, with "views" as the
            // second argument.
            popularList = localStore.getWallpapers("latest", "views", orientationPrefs.getOrientation(), "");
            categoryList = localStore.getCategories();
            bindAdapters();
        }
    }

    private void updateWallTypeIcon() {
        // An orientation that matches no case leaves the current icon unchanged.
        switch (orientationPrefs.getOrientation()) {
            case "Portrait":
                wallTypeFab.setImageDrawable(getResources().getDrawable(R.drawable.portrait));
                break;
            case "Landscape":
                wallTypeFab.setImageDrawable(getResources().getDrawable(R.drawable.landscape));
                break;
            case "Square":
                wallTypeFab.setImageDrawable(getResources().getDrawable(R.drawable.square));
                break;
        }
    }

    public void bindAdapters() {
        // Each row gets a new WallpaperAdapter over the current list object, so replaced lists are
        // picked up. Each click callback tags its row for handleItemClick.
        recentAdapter = new WallpaperAdapter(n(), orientationPrefs.getOrientation(), recentList,
                new ColorClickListener() {
                    @Override
                    public void onColorClick(int i) {
                        actionHelper.handleItemClick(i, "recent");
                    }
                });
        AnimationAdapter animatedAdapter = new AlphaInAnimationAdapter(recentAdapter);
        // Each of the four animation wrappers fades items in only the first time they appear, over
        // 500 ms with a mild overshoot of 0.9.
        animatedAdapter.setFirstOnly(true);
        animatedAdapter.setDuration(500);
        animatedAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        recentRecycler.setAdapter(animatedAdapter);

        latestAdapter = new WallpaperAdapter(n(), orientationPrefs.getOrientation(), latestList,
                new ColorClickListener() {
                    @Override
                    public void onColorClick(int i) {
                        actionHelper.handleItemClick(i, "latest");
                    }
                });
        AnimationAdapter animatedAdapter1 = new AlphaInAnimationAdapter(latestAdapter);
        animatedAdapter1.setFirstOnly(true);
        animatedAdapter1.setDuration(500);
        animatedAdapter1.setInterpolator(new OvershootInterpolator(0.9f));
        latestRecycler.setAdapter(animatedAdapter1);

        popularAdapter = new WallpaperAdapter(n(), orientationPrefs.getOrientation(), popularList,
                new ColorClickListener() {
                    @Override
                    public void onColorClick(int i) {
                        actionHelper.handleItemClick(i, "popular");
                    }
                }
        );
        AnimationAdapter animatedAdapter2 = new AlphaInAnimationAdapter(popularAdapter);
        animatedAdapter2.setFirstOnly(true);
        animatedAdapter2.setDuration(500);
        animatedAdapter2.setInterpolator(new OvershootInterpolator(0.9f));
        popularRecycler.setAdapter(animatedAdapter2);

        // Category clicks are not wired here; they come from the touch listener added in
        // onCreateView.
        categoryAdapter = new CategoryAdapter(n(), categoryList);
        AnimationAdapter animatedAdapter3 = new AlphaInAnimationAdapter(categoryAdapter);
        animatedAdapter3.setFirstOnly(true);
        animatedAdapter3.setDuration(500);
        animatedAdapter3.setInterpolator(new OvershootInterpolator(0.9f));
        categoryRecycler.setAdapter(animatedAdapter3);

        // On first bind the carousel adapter is created and set; on later binds it is notified and
        // the carousel jumps back to the first item.
        if (featuredAdapter == null) {
            featuredAdapter = new HomePagerAdapter();
            featuredAdapter.enableCarrousel();
            featuredPager.setAdapter(featuredAdapter);
        } else {
            featuredAdapter.notifyDataSetChanged();
            featuredPager.setCurrentItem(0);
        }
        // Section visibility is set only after every list is bound, because it reads the final
        // list sizes.
        updateSectionVisibility();
        if (!fixedOrientation) {
            // Show a one-time hint on the wall type toggle, keyed per current orientation
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Home may have been left within the delay; a detached or hidden Home has no hint to show
                    if (n() == null || isHidden()) {
                        return;
                    }
                    // The message stays empty when no other type is enabled, although the hint is
                    // still built.
                    String message = "";
                    ShowcaseView.Builder viewBuilder;
                    switch (orientationPrefs.getOrientation()) {
                        case "Portrait":
                            if (AppSession.landscapeEnabled) {
                                message = getString(R.string.click_chage_landscape);
                            } else if (AppSession.squareEnabled) {
                                message = getString(R.string.click_chage_square);
                            }
                            viewBuilder = new ShowcaseView.Builder(n())
                                    .withMaterialShowcase().setStyle(R.style.CustomShowcaseTheme).setTarget(new ViewTarget(wallTypeFab))
                                    .setContentTitle(getString(R.string.toggle_wall_type)).setContentText(message).hideOnTouchOutside();
                            // Each orientation has its own single-shot id (111, 222 and 333), so
                            // the library shows each hint once per wall type.
                            showcaseView = viewBuilder.singleShot(111L).build();
                            break;
                        case "Landscape":
                            if (AppSession.squareEnabled) {
                                message = getString(R.string.click_chage_square);
                            } else if (AppSession.portraitEnabled) {
                                message = getString(R.string.click_chage_portrait);
                            }
                            viewBuilder = new ShowcaseView.Builder(n())
                                    .withMaterialShowcase().setStyle(R.style.CustomShowcaseTheme).setTarget(new ViewTarget(wallTypeFab))
                                    .setContentTitle(getString(R.string.toggle_wall_type)).setContentText(message).hideOnTouchOutside();
                            showcaseView = viewBuilder.singleShot(222L).build();
                            break;
                        case "Square":
                            if (AppSession.portraitEnabled) {
                                message = getString(R.string.click_chage_portrait);
                            } else if (AppSession.landscapeEnabled) {
                                message = getString(R.string.click_chage_landscape);
                            }
                            viewBuilder = new ShowcaseView.Builder(n())
                                    .withMaterialShowcase().setStyle(R.style.CustomShowcaseTheme).setTarget(new ViewTarget(wallTypeFab))
                                    .setContentTitle(getString(R.string.toggle_wall_type)).setContentText(message).hideOnTouchOutside();
                            showcaseView = viewBuilder.singleShot(333L).build();
                            break;
                        default:
                            // An unknown orientation shows no hint, and returning here keeps the
                            // lines below from running.
                            return;
                    }
                    // The hint has no button and is dismissed by touching outside it; its text is
                    // placed above the target.
                    showcaseView.hideButton();
                    showcaseView.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
                }
            }, 2000);
        }
    }

    private void updateSectionVisibility() {
        // Swaps the progress bar for the content, then hides any section without enough items.
        mainHomeLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Recent needs at least 2 items; for example, a single viewed wallpaper keeps the section
        // hidden. The other sections need only 1.
        if (recentList.size() < 2) {
            recentSection.setVisibility(View.GONE);
        } else {
            recentSection.setVisibility(View.VISIBLE);
        }
        if (latestList.size() == 0) {
            latestSection.setVisibility(View.GONE);
        } else {
            latestSection.setVisibility(View.VISIBLE);
        }
        if (popularList.size() == 0) {
            popularSection.setVisibility(View.GONE);
        } else {
            popularSection.setVisibility(View.VISIBLE);
        }
        if (categoryList.size() == 0) {
            categorySection.setVisibility(View.GONE);
        } else {
            categorySection.setVisibility(View.VISIBLE);
        }
        // An empty featured list hides the whole carousel.
        if (featuredList.size() == 0) {
            featuredPager.setVisibility(View.GONE);
        } else {
            featuredPager.setVisibility(View.VISIBLE);
        }
    }

    private void dismissShowcase() {
        // Called before every navigation and on each toggle; any exception from hiding the hint is
        // printed and ignored so that the action still runs.
        try {
            if (showcaseView != null && showcaseView.isShowing()) {
                showcaseView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds carousel pages from the featured wallpapers. Each page shows the image, the category
     * name and a favourite toggle stored in LocalStore.
     */
    private class HomePagerAdapter extends EnchantedPagerAdapter {

        private LayoutInflater inflater;

        HomePagerAdapter() {
            // The superclass receives the list object that the field holds at construction time.
            super(featuredList);
            inflater = getLayoutInflater();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so a
            // reload shows the new items.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.layout_viewpager_home, container, false);
            RoundedImageView mImageView = (RoundedImageView) view.findViewById(R.id.iv_vp_home);
            TextView titleLbl = (TextView) view.findViewById(R.id.tv_pager_cat);
            final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
            LikeButton button = (LikeButton) view.findViewById(R.id.button_pager_fav);
            // The favourite state is read from the database each time a page is created.
            button.setLiked(localStore.isFavourite(featuredList.get(position).getId()));
            button.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Liking and unliking use the position captured when the page was built, as an
                    // index into featuredList at click time.
                    localStore.addToFavourite(featuredList.get(position));
                    actionHelper.showMessage(rl, n().getString(R.string.added_to_fav));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    localStore.removeFromFavourite(featuredList.get(position).getId());
                    actionHelper.showMessage(rl, n().getString(R.string.removed_from_fav));
                }
            });
            titleLbl.setText(featuredList.get(position).getCategoryName());
            // The image size key is the R.string.home text joined with the orientation, for
            // example that text followed by "Portrait".
            Picasso.get().load(actionHelper.getImageUrl(featuredList.get(position).getImage(), getString(R.string.home).concat(orientationPrefs.getOrientation())))
                    .placeholder(R.drawable.placeholder_wall).into(mImageView);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click opens the carousel's current item, not the position this page was
                    // built for.
                    actionHelper.handleItemClick(featuredPager.getCurrentItem(), "featured");
                }
            });
            // The tag is the fixed prefix plus the index; for example, page 5 is tagged
            // "ENCHANTED_VIEWPAGER_POSITION5".
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, which is the object it returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are matched by identity, because instantiateItem returns the page view itself.
            return view == o;
        }

        @Override
        public int getCount() {
            // The count reads the field on each call, so it follows the current list's size.
            return featuredList.size();
        }
    }
}
