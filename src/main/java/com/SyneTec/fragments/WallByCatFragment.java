/*
 * Shows the wallpapers of one category in a paged grid, optionally narrowed by colours picked in a
 * horizontal strip. onCreateView reads the category id from the arguments, builds the views and
 * calls loadWallpapers. Online, loadWallpapers fetches one page through WallpaperFetchTask;
 * offline, it reads the cached list from LocalStore. Each non-empty page is cached, appended to
 * the shared wallpapers list and passed to showWallpapers, which either builds a new animated
 * adapter or, while paging, only notifies the current one. The scroll listener asks for further
 * pages until a fetch returns nothing, and the colour Go button resets paging and starts again
 * from page 1.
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
import android.widget.ProgressBar;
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

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class WallByCatFragment extends Fragment {

    /**
     * Last fetch started; kept so the colour Go button can cancel it before starting a new one.
     */
    WallpaperFetchTask fetchTask;
    /**
     * Rows shown by the grid and copied into AppSession when one is tapped; appended per page,
     * cleared by the colour filter, and replaced whole when offline.
     */
    ArrayList<WallPaperInfo> wallpapers;
    ArrayList<ColorItem> colorItems;
    WallpaperAdapter2 wallAdapter;
    RecyclerView wallList, colorList;
    LocalStore deviceStore;
    ConnectionChecker connectionChecker;
    DeviceInfo deviceInfo;
    String deviceType;
    TextView emptyView;
    String categoryId, categoryName, source = "";
    ItemClickListener itemListener;
    FloatingActionButton scrollFab;
    /**
     * reachedEnd stops paging once a fetch returns no items or the cached list is shown; loadMore
     * makes showWallpapers notify the current adapter instead of building a new one.
     */
    Boolean reachedEnd = false, loadMore = false;
    /**
     * Next page to request: starts at 1, goes up by one per non-empty page, and goes back to 1
     * when a new colour filter is applied.
     */
    int page = 1;
    ProgressBar progressBar;
    RelativeLayout colorsLayout;
    Button colorsGoButton;
    /**
     * Colour filter sent with every request and used for the offline lookup; stays empty until the
     * Go button is pressed.
     */
    String selectedColor = "";
    GridLayoutManager gridManager;
    ColorAdapter colorAdapter;

    /**
     * Requests the next page online, or shows the cached list offline; the online result is
     * handled in the callback built below.
     */
    private void loadWallpapers() {
        if (connectionChecker.isNetworkAvailable()) {
            // The request arguments are evaluated here, so the page, orientation, category and
            // colour in effect at this moment are used; the fetch itself starts at execute().
            fetchTask = new WallpaperFetchTask(new WallpaperCallback() {
                @Override
                public void onStart() {

                    // An empty list means either the first page or a reset by the colour filter,
                    // so the store is asked to remove this category's "catlist" rows before fresh
                    // pages are written, and the spinner appears only for that first page.
                    if (wallpapers.size() == 0) {
                        deviceStore.removeWallpapers("catlist", categoryId);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onWallpapersLoaded(String status, ArrayList<WallPaperInfo> output) {

                    // The result is dropped without touching any view when n() returns null.
                    if (n() != null) {

                        // An empty page ends paging. When the very first page comes back empty,
                        // wallAdapter is still null because showWallpapers never ran, so
                        // hideFooter throws NullPointerException and the catch lets
                        // updateEmptyState still run.
                        if (output.size() == 0) {
                            reachedEnd = true;
                            try {
                                wallAdapter.hideFooter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            updateEmptyState();
                        } else {

                            for (int i = 0; i < output.size(); i++) {
                                deviceStore.addWallpaper(output.get(i), "catlist");
                            }

                            // The page number advances only here, after a non-empty result; for
                            // example, the first load asks for page 1 and, once items arrive, the
                            // next scroll asks for page 2.
                            page++;
                            wallpapers.addAll(output);

                            progressBar.setVisibility(View.INVISIBLE);
                            showWallpapers();

                        }

                    }

                }
            }, connectionChecker.getAPIRequest("get_wallpaper", page, "", deviceType, categoryId, "", "", "", "", "", "", "", selectedColor, ""));

            fetchTask.execute();

        } else {
            // offline: show the cached wallpapers of this category, in a new adapter for the new list
            loadMore = false;
            wallpapers = deviceStore.getWallpapers(categoryId, deviceType, selectedColor);

            showWallpapers();
            // No further pages can arrive offline, so from here on the scroll listener only hides
            // the footer.
            reachedEnd = true;

            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows either the grid or the empty text, never both, and always hides the spinner.
     */
    private void updateEmptyState() {
        progressBar.setVisibility(View.INVISIBLE);
        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            wallList.setVisibility(View.GONE);
        } else {
            wallList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the grid and the colour strip, then starts the first load. The arguments must be set;
     * a missing "cid" leaves categoryId null for the request and cache calls. loadWallpapers runs
     * last because its offline branch uses progressBar, wallList and emptyView, which are only
     * looked up further down.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wall_by_cat, container, false);

        deviceInfo = new DeviceInfo(n());
        deviceType = deviceInfo.getOrientation();

        gridManager = new GridLayoutManager(n(), 3);

        // Landscape gets 2 columns and any other orientation 3; the manager is created with 3 and
        // adjusted here.
        if (deviceType.equals(getString(R.string.landscape))) {
            gridManager.setSpanCount(2);
        } else {
            gridManager.setSpanCount(3);
        }

        // A tap copies the whole current list into AppSession.selectedWallpapers and passes the
        // tapped position as the "pos" extra to the details screen.
        itemListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String from) {
                Intent i = new Intent(n(), WallPaperDetailsActivity.class);
                i.putExtra("pos", pos);
                AppSession.selectedWallpapers.clear();
                AppSession.selectedWallpapers.addAll(wallpapers);
                startActivity(i);
            }
        };

        deviceStore = new LocalStore(n());
        connectionChecker = new ConnectionChecker(n(), itemListener);

        // The store must be opened before loadWallpapers reads or writes the cache later in this
        // method; it is closed with the view.
        deviceStore.openDatabase();

        categoryId = getArguments().getString("cid");
        categoryName = getArguments().getString("cname");
        source = getArguments().getString("from");

        wallpapers = new ArrayList<>();

        colorsLayout = (RelativeLayout) view.findViewById(R.id.layout_colors);

        // The colour strip is set up only when colours are enabled and AppSession already holds
        // colour items; otherwise its layout is hidden and selectedColor stays empty.
        if (AppSession.colorsEnabled) {
            if (AppSession.colorItems.size() > 0) {

                colorItems = new ArrayList<>();
                colorList = (RecyclerView) view.findViewById(R.id.rv_wall_colors);
                colorList.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(n(), LinearLayoutManager.HORIZONTAL, false);
                colorList.setLayoutManager(llm);
                colorList.setNestedScrollingEnabled(false);

                colorAdapter = new ColorAdapter(n(), AppSession.colorItems);
                colorList.setAdapter(colorAdapter);

                colorsGoButton = (Button) view.findViewById(R.id.button_colors_go);
                colorsGoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor = colorAdapter.getSelectedColors();

                        // Clearing before loadWallpapers makes onStart treat the next page as a
                        // first page; notifying the old adapter empties the grid at once.
                        wallpapers.clear();

                        if (wallAdapter != null) {
                            wallAdapter.notifyDataSetChanged();
                        }

                        // Paging restarts from page 1 with the end flag reset, and loadMore false
                        // makes showWallpapers build a new adapter for the first filtered page.
                        page = 1;
                        loadMore = false;
                        reachedEnd = false;

                        // a page still asked for under the old filter must not reach the new list
                        if (fetchTask != null) {
                            fetchTask.cancel(true);
                        }
                        loadWallpapers();

                    }
                });

                colorList.addOnItemTouchListener(new RecyclerClickListener(n(),
                        new RecyclerClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Tapping a colour only toggles its selection; nothing reloads
                                // until Go is pressed.
                                colorAdapter.toggleSelection(position);
                            }
                        }));

            } else {
                colorsLayout.setVisibility(View.GONE);
            }
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.pb_wallcat);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_wallcat);

        scrollFab = (FloatingActionButton) view.findViewById(R.id.fab);

        wallList = (RecyclerView) view.findViewById(R.id.rv_wall_by_cat);
        wallList.setHasFixedSize(true);

        // the footer item takes the whole row
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // wallAdapter is already set whenever the layout asks, because the grid gets an
            // adapter only in showWallpapers, right after wallAdapter is built.
            @Override
            public int getSpanSize(int position) {
                return (wallAdapter.isFooter(position) ? gridManager.getSpanCount() : 1);
            }
        });

        wallList.setLayoutManager(gridManager);

        wallList.addOnScrollListener(new EndlessScrollListener(gridManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                if (!reachedEnd) {

                    // Posting with zero delay runs the load on a later pass of the main loop,
                    // after this scroll callback returns, with loadMore set so the result is
                    // appended to the current adapter.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            loadMore = true;
                            loadWallpapers();
                        }
                    }, 0);

                } else {
                    // Once the end is reached, the loading footer is removed instead of requesting
                    // again.
                    wallAdapter.hideFooter();
                }

            }
        });

        wallList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Above six, the scroll-to-top button is shown; at six or fewer it is hidden.
                if (gridManager.findFirstVisibleItemPosition() > 6) {
                    // With 3 columns, the third row at the top gives position 6 and keeps the
                    // button hidden, while the fourth row gives 9 and shows it; an empty grid
                    // yields -1, which also hides it.
                    scrollFab.show();
                } else {
                    scrollFab.hide();
                }

            }

        });

        scrollFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallList.scrollToPosition(0);
            }
        });

        loadWallpapers();

        // Makes onCreateOptionsMenu below run for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Every onCreateView opens a new LocalStore, so each teardown of the view closes its own.
        deviceStore.close();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the search item from
        // menu_search is shown.
        menu.clear();

        inflater.inflate(R.menu.menu_search, menu);

        SearchView searchView;

        MenuItem item;

        item = menu.findItem(R.id.menu_search);
        // The search action shows in the bar when there is room and collapses back to its icon
        // when dismissed.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Submitting stores the query in AppSession.searchQuery before opening the search screen, and
     * returning true marks the submit as handled so SearchView takes no further action; text
     * changes return false and get the default behaviour.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            AppSession.searchQuery = query;

            Intent i = new Intent(n(), SearchWallActivity.class);
            startActivity(i);

            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }
    };

    /**
     * Builds a new adapter for a first page, the offline list or a new colour filter; while paging
     * (loadMore true) it only notifies the existing adapter of the appended rows.
     */
    public void showWallpapers() {

        if (!loadMore) {

            wallAdapter = new WallpaperAdapter2(n(), deviceType, wallpapers, new ColorClickListener() {
                @Override
                public void onColorClick(int pos) {
                    // Grid taps go to connectionChecker.handleItemClick with an empty source
                    // string.
                    connectionChecker.handleItemClick(pos, "");
                }
            });

            AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(wallAdapter);
            // Each item animates only on its first appearance: a 500 ms scale-in with a mild
            // overshoot (tension 0.5).
            scaleAdapter.setFirstOnly(true);
            scaleAdapter.setDuration(500);
            scaleAdapter.setInterpolator(new OvershootInterpolator(.5f));

            wallList.setAdapter(scaleAdapter);

            // Only the new-adapter path updates the empty view; paging only adds rows, so it
            // cannot empty the list.
            updateEmptyState();

        } else {
            wallAdapter.notifyDataSetChanged();
        }

    }

}
