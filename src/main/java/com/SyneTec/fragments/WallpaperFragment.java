/*
 * Shows one sorted wallpaper feed in a grid whose column count depends on device orientation,
 * optionally filtered by colors picked in a horizontal strip. loadWallpapers picks the source by
 * sortMode: mode 3 reads recent wallpapers from LocalStore in one pass, and modes 0 to 2 fetch
 * pages through WallpaperFetchTask and cache each batch in the "latest" table. Without a network,
 * cached rows are read back sorted for the mode. The scroll listener drives paging by setting
 * refreshing, and the color button resets the list and flags before reloading with the selected
 * colors as searchQuery.
 */
package com.SyneTec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyneTec.MusicWall.R;
import com.SyneTec.MusicWall.SearchWallActivity;
import com.SyneTec.MusicWall.WallPaperDetailsActivity;
import com.SyneTec.adapters.ColorAdapter;
import com.SyneTec.adapters.WallpaperAdapter2;
import com.SyneTec.tasks.WallpaperFetchTask;
import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.callbacks.ItemClickListener;
import com.SyneTec.callbacks.WallpaperCallback;
import com.SyneTec.models.ColorItem;
import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.DeviceInfo;
import com.SyneTec.utils.EndlessScrollListener;
import com.SyneTec.utils.LocalStore;
import com.SyneTec.utils.RecyclerClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import okhttp3.Request;

public class WallpaperFragment extends Fragment {
    LocalStore localStore;
    ConnectionChecker api;
    DeviceInfo settings;
    GridLayoutManager gridLayoutManager;

    RelativeLayout colorsLayout;
    Button colorsButton;
    RecyclerView wallList, colorsRecycler;
    ColorAdapter colorAdapter;
    WallpaperAdapter2 wallAdapter;
    AnimationAdapter animatedAdapter;
    ArrayList<WallPaperInfo> wallpapers;
    ArrayList<ColorItem> colorList;
    WallpaperFetchTask fetchTask;
    CircularProgressBar progressBar;
    TextView emptyView;
    FloatingActionButton fab;

    /**
     * Next API page, starting at 1. It advances after each non-empty batch and goes back to 1 only
     * when the color button is pressed.
     */
    int page = 1;
    int sortMode;
    ItemClickListener itemClickListener;

    /**
     * Starts empty and becomes colorAdapter.getSelectedColors() when the color button is pressed.
     * It goes into every API request and LocalStore read, so the filter stays applied while
     * paging.
     */
    String searchQuery = "";
    /**
     * Read once in onCreateView. It sets the column count and is passed to API requests, offline
     * reads and each WallpaperAdapter2.
     */
    String orientation;
    Boolean allLoaded = false;
    /**
     * allLoaded stops paging, and refreshing tells setupAdapter whether the current load appends
     * to the existing adapter.
     */
    Boolean refreshing = false;

    private void loadWallpapers() {
        // Load from local store
        if (sortMode == 3) {
            // The recent rows are appended, not assigned. The list is empty here on the first
            // load, and after the color button has cleared it.
            wallpapers.addAll(localStore.queryRecentWallpapers(settings.getOrientation(),
                    searchQuery,
                    "30"));
        } else {
            if (api.isNetworkAvailable()) {
                Request request = null;

                // Load from API
                if (sortMode == 0)
                    request = api.getAPIRequest("get_latest", page,
                            "", orientation,
                            "", "",
                            "", "",
                            "", "",
                            "", "",
                            searchQuery, "");
                else if (sortMode == 1)
                    request = api.getAPIRequest("get_wallpaper_most_viewed", page,
                            "", orientation,
                            "", "",
                            "", "",
                            "", "",
                            "", "",
                            searchQuery, "");
                else if (sortMode == 2)
                    request = api.getAPIRequest("get_wallpaper_most_rated", page,
                            "", orientation,
                            "", "",
                            "", "",
                            "", "",
                            "", "",
                            searchQuery, "");

                // Only the first page of the latest mode clears the "latest" table. The cache is
                // rebuilt from a fresh page 1, and later pages and the other modes add to it.
                fetchTask = new WallpaperFetchTask(new WallpaperCallback() {
                    @Override
                    public void onStart() {
                        if (wallpapers.size() == 0) {
                            if (sortMode == 0) {
                                localStore.clearTable("latest");
                            }

                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onWallpapersLoaded(String type, ArrayList<WallPaperInfo> wallpaperArrayList) {
                        if (n() != null) {
                            // If no batch has arrived yet, wallAdapter is still null and the catch
                            // keeps hideFooter from ending the callback. updateEmptyState then
                            // hides the spinner and shows the empty message.
                            if (wallpaperArrayList.size() == 0) {
                                allLoaded = true;

                                try {
                                    wallAdapter.hideFooter();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                updateEmptyState();
                            } else {
                                // Each batch is written to the "latest" table whatever the mode,
                                // and that table is what the offline branch reads for modes 0 to
                                // 2.
                                for (int i = 0; i < wallpaperArrayList.size(); i++) {
                                    localStore.addWallpaper(wallpaperArrayList.get(i), "latest");
                                }

                                // Example: page 1 returns 24 wallpapers. They are cached, page
                                // becomes 2, the list grows to 24, and setupAdapter builds the
                                // adapter because refreshing is false. The next scroll sets
                                // refreshing, fetches page 2 and only notifies.
                                page++;

                                for (int i = 0; i < wallpaperArrayList.size(); i++) {
                                    wallpapers.add(wallpaperArrayList.get(i));
                                }

                                setupAdapter();
                            }
                        }
                    }
                }, request);
                fetchTask.execute();
                // Returning here skips the tail below, which would set allLoaded before the
                // asynchronous result arrives and stop paging after one page.
                return;
            } else {
                // Offline, the list is replaced rather than appended. All modes read the cached
                // "latest" table; modes 1 and 2 pass "views" or "rate". A new list needs a new adapter.
                refreshing = false;
                if (sortMode == 0)
                    wallpapers = localStore.getWallpapers("latest", "", orientation, searchQuery);
                else if (sortMode == 1)
                    wallpapers = localStore.getWallpapers("latest", "views", orientation, searchQuery);
                else if (sortMode == 2)
                    wallpapers = localStore.getWallpapers("latest", "rate", orientation, searchQuery);
            }
        }

        // Mode 3 and the offline branch end here: their single batch is the whole feed, so paging
        // is closed and the spinner hidden.
        setupAdapter();
        allLoaded = true;
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void updateEmptyState() {
        // Hiding the spinner here is what hides it on the empty-batch path of the fetch callback.
        progressBar.setVisibility(View.INVISIBLE);

        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            wallList.setVisibility(View.GONE);
        } else {
            wallList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        // The query reaches SearchWallActivity only through AppSession.searchQuery. Returning true
        // marks the submit as handled, and returning false on change leaves typing to the
        // SearchView.
        @Override
        public boolean onQueryTextSubmit(String query) {
            AppSession.searchQuery = query;
            final Intent search = new Intent(n(), SearchWallActivity.class);
            startActivity(search);

            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        settings = new DeviceInfo(n());
        orientation = settings.getOrientation();
        gridLayoutManager = new GridLayoutManager(n(), 3);

        // Landscape gets two columns and every other orientation three. The span lookup uses
        // getSpanCount(), so the footer row follows this choice.
        if (orientation.equals(getString(R.string.landscape)))
            gridLayoutManager.setSpanCount(2);
        else
            gridLayoutManager.setSpanCount(3);

        // Without arguments, sortMode keeps its default of 0, the latest feed.
        if (getArguments() != null)
            sortMode = getArguments().getInt("pos");

        itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                final Intent details = new Intent(n(), WallPaperDetailsActivity.class);
                details.putExtra("pos", position);

                // The details screen gets only an index. The list itself is copied into
                // AppSession.selectedWallpapers at tap time, so the index matches what was shown.
                AppSession.selectedWallpapers.clear();
                // AppSession.selectedWallpapers is the list that index refers to.
                AppSession.selectedWallpapers.addAll(wallpapers);

                startActivity(details);
            }
        };
        localStore = new LocalStore(n());
        api = new ConnectionChecker(n(), itemClickListener);

        colorList = new ArrayList<>();
        wallpapers = new ArrayList<>();
        fab = v.findViewById(R.id.fab);
        progressBar = v.findViewById(R.id.pb_wall);
        emptyView = v.findViewById(R.id.tv_empty_wall);
        colorsLayout = v.findViewById(R.id.layout_colors);

        // The strip is set up only when colors are enabled and AppSession.colorItems has entries.
        // Otherwise it is hidden, and colorsButton, colorsRecycler and colorAdapter stay null.
        if (AppSession.colorsEnabled && AppSession.colorItems.size() > 0) {
            colorsButton = v.findViewById(R.id.button_colors_go);

            colorsRecycler = v.findViewById(R.id.rv_wall_colors);
            colorsRecycler.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(n(), RecyclerView.HORIZONTAL, false);
            colorsRecycler.setLayoutManager(manager);
            colorsRecycler.setNestedScrollingEnabled(false);

            colorAdapter = new ColorAdapter(n(), AppSession.colorItems);
            colorsRecycler.setAdapter(colorAdapter);

            colorsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the list and notifying the adapter first empties the grid at once,
                    // before the filtered load starts.
                    searchQuery = colorAdapter.getSelectedColors();

                    wallpapers.clear();

                    if (wallAdapter != null) {
                        wallAdapter.notifyDataSetChanged();
                    }

                    // Resetting refreshing to false makes setupAdapter build a fresh adapter for
                    // the filtered list. Mode 3 loads locally in one pass, so it has no page to
                    // reset.
                    if (sortMode != 3) {
                        page = 1;
                        refreshing = false;
                        allLoaded = false;
                    }

                    // a page still asked for under the old filter must not reach the new list
                    if (fetchTask != null) {
                        fetchTask.cancel(true);
                    }
                    loadWallpapers();
                }
            });

            colorsRecycler.addOnItemTouchListener(
                    new RecyclerClickListener(n(), new RecyclerClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tap only toggles a color, and nothing reloads until colorsButton
                            // is pressed.
                            colorAdapter.toggleSelection(position);
                        }
                    })
            );
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        wallList = v.findViewById(R.id.rv_wall);
        wallList.setHasFixedSize(true);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // wallAdapter must already exist when the grid asks for span sizes. The footer
                // position spans gridLayoutManager.getSpanCount() cells and every wallpaper spans one.
                return (wallAdapter.isFooter(position)) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        wallList.setLayoutManager(gridLayoutManager);
        wallList.setNestedScrollingEnabled(false);

        // As in the GIF feed, the listener's page argument is ignored in favour of the field. The
        // load is posted to run after the scroll callback, with refreshing set so the batch is
        // appended.
        wallList.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!allLoaded) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = true;
                            loadWallpapers();
                        }
                    }, 0);
                } else {
                    wallAdapter.hideFooter();
                }
            }
        });

        wallList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Rows start at 0, 2, 4, 6 and 8 in two columns, or at 0, 3, 6 and 9 in three, so
                // the button appears from the row at 8 or at 9.
                if (gridLayoutManager.findFirstVisibleItemPosition() > 6)
                    fab.show();
                else
                    fab.hide();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallList.scrollToPosition(0);
            }
        });

        // The first load starts here, before the page has been shown.
        loadWallpapers();
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the search item from being added on top of items already in the
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setupAdapter() {
        // A first load or a filter reload builds a fresh animated adapter and updates the empty
        // state. A paging load only notifies the existing adapter, which already holds the
        // shared list.
        if (!refreshing) {
            // Each rebuild gets the current wallpapers list and orientation. Grid taps go to
            // api.handleItemClick, which was given itemClickListener when api was built.
            wallAdapter = new WallpaperAdapter2(n(), orientation, wallpapers, new ColorClickListener() {
                @Override
                public void onColorClick(int position) {
                    api.handleItemClick(position, "");
                }
            });

            // The wrapper scales items in only the first time they appear, over 500 ms, with a
            // slight overshoot. The span lookup, hideFooter and notify calls all go to wallAdapter
            // directly.
            animatedAdapter = new ScaleInAnimationAdapter(wallAdapter);
            animatedAdapter.setFirstOnly(true);
            animatedAdapter.setDuration(500);
            animatedAdapter.setInterpolator(new OvershootInterpolator(0.9f));

            wallList.setAdapter(animatedAdapter);
            updateEmptyState();
        } else {
            wallAdapter.notifyDataSetChanged();
        }
    }
}
