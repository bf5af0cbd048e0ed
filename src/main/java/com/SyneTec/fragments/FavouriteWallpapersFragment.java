/*
 * Shows the favourite wallpapers from LocalStore in a grid that can be narrowed by colours and by
 * a search query. loadFavourites appends the stored favourites matching the current orientation
 * and selectedColor into the favourites list. It creates the adapter on the first call and only
 * notifies it afterwards. The colour bar's Go button records the chosen colours, clears the list
 * and reloads. A tapped wallpaper is mapped to its index in the full list, the full list is copied
 * into AppSession.selectedWallpapers, and WallPaperDetailsActivity opens at that index.
 */
package com.SyneTec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.SyneTec.MusicWall.WallPaperDetailsActivity;

import com.SyneTec.adapters.ColorAdapter;
import com.SyneTec.adapters.WallpaperAdapter;
import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.callbacks.ItemClickListener;
import com.SyneTec.models.ColorItem;
import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.DeviceInfo;
import com.SyneTec.utils.LocalStore;
import com.SyneTec.utils.RecyclerClickListener;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class FavouriteWallpapersFragment extends android.support.v4.app.Fragment {

    ProgressBar progressBar;
    TextView emptyView;
    RecyclerView recyclerView;
    FloatingActionButton fab;

    RelativeLayout colorsLayout;
    RecyclerView colorsRecycler;
    Button colorsGoButton;

    WallpaperAdapter favAdapter;
    ArrayList<WallPaperInfo> favourites;

    ColorAdapter colorAdapter;
    ArrayList<ColorItem> colors;

    String orientation;

    GridLayoutManager layoutManager;
    DeviceInfo prefs;
    LocalStore database;
    int position;

    ItemClickListener clickListener;
    ConnectionChecker api;

    SearchView searchView;

    /**
     * Starts empty, so the first load passes an empty colour to the store. The Go button later
     * replaces it with ColorAdapter's selection.
     */
    String selectedColor = "";

    /**
     * Filters favAdapter as the text changes, but only while the search view is expanded and once
     * the adapter exists.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets SearchView keep its default submit handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            if (!searchView.isIconified()) {

                if (favAdapter != null) {
                    favAdapter.getFilter()
                            .filter(query);
                    favAdapter.notifyDataSetChanged();
                }
            }
            // Returning true marks the text change as handled by this listener.
            return true;
        }
    };

    /**
     * Appends rather than replaces, so any reload must clear favourites first, as the Go button
     * does. After the first call, the adapter is reused and only notified.
     */
    private void loadFavourites() {

        favourites.addAll(database.getWallpapers("fav", "", orientation, selectedColor));

        if (favAdapter == null) {
            // The adapter's callback forwards its position to ConnectionChecker.handleItemClick.
            favAdapter = new WallpaperAdapter(n(), orientation, favourites, new ColorClickListener() {
                @Override
                public void onColorClick(int position) {
                    api.handleItemClick(position, "");
                }
            });

            // Scales items in only on their first appearance, over 500 ms, with overshoot tension
            // 0.9.
            AnimationAdapter adapterWrapper = new ScaleInAnimationAdapter(favAdapter);
            adapterWrapper.setFirstOnly(true);
            adapterWrapper.setDuration(500);
            adapterWrapper.setInterpolator(new OvershootInterpolator(0.9f));
            recyclerView.setAdapter(adapterWrapper);
        } else {
            favAdapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    // Maps an id from the (possibly filtered) adapter back to its position in the full list
    private int indexOfFavourite(String id) {

        // An unmatched id falls back to 0, the first favourite, and duplicates resolve to the
        // first match. Example: a full list [x, y, z] with a search that leaves only y gives
        // adapter position 0 → "y" → index 1.
        int index = 0;
        for (int i = 0; i < favourites.size(); i++) {
            if (id.equals(favourites.get(i).getId())) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Exactly one of the grid and the empty message is visible. Zero favourites shows the message,
     * including after a colour filter that matched nothing.
     */
    private void updateEmptyState() {

        if (favourites.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the pager position under "pos". onCreateView reads it back through getArguments(), so
     * instances should come from here.
     */
    public static FavouriteWallpapersFragment newInstance(int position) {
        FavouriteWallpapersFragment favouriteWallpapersFragment = new FavouriteWallpapersFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        favouriteWallpapersFragment.setArguments(args);
        return favouriteWallpapersFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                  Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        position = getArguments().getInt("pos");

        prefs = new DeviceInfo(n());
        orientation = prefs.getOrientation();

        layoutManager = new GridLayoutManager(n(), 3);

        // Landscape gets two columns and anything else gets three, overriding the three given to
        // the constructor.
        if (orientation.equals(getString(R.string.landscape))) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(3);
        }

        favourites = new ArrayList<>();

        colorsLayout = (RelativeLayout) view.findViewById(R.id.layout_colors);

        // The colour bar appears only when colours are enabled and AppSession holds at least one
        // colour item. Otherwise its layout is hidden and selectedColor stays empty.
        if (AppSession.colorsEnabled) {

            if (AppSession.colorItems.size() > 0) {

                colors = new ArrayList<>();

                colorsRecycler = (RecyclerView) view.findViewById(R.id.rv_wall_colors);
                colorsRecycler.setHasFixedSize(true);
                LinearLayoutManager cLayoutManager = new LinearLayoutManager(n(),
                        LinearLayoutManager.HORIZONTAL, false);
                colorsRecycler.setLayoutManager(cLayoutManager);

                // Keeps the horizontal colour strip out of nested scrolling with its parent.
                colorsRecycler.setNestedScrollingEnabled(false);

                colorsGoButton = (Button) view.findViewById(R.id.button_colors_go);
                // Reads the selected colours, then empties the list and notifies the adapter
                // before reloading, so the grid is rebuilt from the new filter alone.
                colorsGoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = colorAdapter.getSelectedColors();
                        favourites.clear();
                        if (favAdapter != null) {
                            favAdapter.notifyDataSetChanged();
                        }
                        loadFavourites();
                    }
                });

                // Tapping a colour only toggles its selection in ColorAdapter; nothing reloads
                // until Go is pressed.
                colorsRecycler.addOnItemTouchListener(new RecyclerClickListener(n(),
                        new RecyclerClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                colorAdapter.toggleSelection(position);
                            }
                        }));

                // Assigned after the listeners that use it, which run only on later user input.
                colorAdapter = new ColorAdapter(n(), AppSession.colorItems);
                colorsRecycler.setAdapter(colorAdapter);

            } else {
                colorsLayout.setVisibility(View.GONE);
            }
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        // The "pos" extra is an index into the full favourites list, and that same full list is
        // what gets copied into AppSession.selectedWallpapers. Clearing it first keeps entries
        // from an earlier selection out.
        clickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {

                String id = favAdapter.getIdAt(position);
                int index = indexOfFavourite(id);

                Intent intent = new Intent(n(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", index);

                AppSession.selectedWallpapers.clear();
                AppSession.selectedWallpapers.addAll(favourites);

                startActivity(intent);
            }
        };

        database = new LocalStore(n());
        // clickListener must already exist because ConnectionChecker is handed it here.
        api = new ConnectionChecker(n(), clickListener);

        // The Go button reads the favourites field when it is clicked, so it clears this list.
        favourites = new ArrayList<>();

        progressBar = (ProgressBar) view.findViewById(R.id.pb_wall);
        // Favourites are read directly from LocalStore, so the spinner is hidden from the start.
        progressBar.setVisibility(View.GONE);

        emptyView = (TextView) view.findViewById(R.id.tv_empty_wall);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_wall);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // Runs after recyclerView and its layout manager are set, because the first call attaches
        // the adapter and toggles the views.
        loadFavourites();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Uses the grid's first visible position, which is the start of a row. With three
                // columns, rows start at 0, 3, 6, 9, so the button shows at 9, after three rows
                // have scrolled off. With two columns it shows at 8.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first item without smooth scrolling.
                recyclerView.scrollToPosition(0);
            }
        });

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so the search item is not added twice.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // queryListener dereferences this field, and it can fire only after it is attached here.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
