/*
 * Shows the GIFs stored in LocalStore in a three-column grid with search, a back-to-top button and
 * tap-to-view. The list is read once when the view is created and wrapped in a GifAdapter, and the
 * colour bar of the shared layout is hidden. A tap is mapped from the filtered adapter position to
 * an index in the full list. The full list is copied into AppSession.gifList, and GIFsViewActivity
 * opens at that index.
 */
package com.SyneTec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyneTec.MusicWall.GIFsViewActivity;
import com.SyneTec.MusicWall.R;

import com.SyneTec.adapters.GifAdapter;
import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.callbacks.ItemClickListener;
import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.LocalStore;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class GifsFragment extends android.support.v4.app.Fragment {

    ProgressBar progressBar;
    TextView emptyView;
    RecyclerView recyclerView;
    FloatingActionButton fab;

    RelativeLayout colorsLayout;

    /**
     * Set once in onCreateView; queryListener still null-checks it.
     */
    GifAdapter adapter;
    ArrayList<WallPaperInfo> gifs;

    GridLayoutManager layoutManager;
    LocalStore database;
    int position;

    ItemClickListener clickListener;
    ConnectionChecker api;

    SearchView searchView;

    /**
     * Filters only while the search view is expanded. It returns true from a text change and false
     * from submit, so SearchView keeps its default submit handling.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            if (!searchView.isIconified()) {

                if (adapter != null) {
                    adapter.getFilter()
                            .filter(query);
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
    };

    // Maps an id from the (possibly filtered) adapter back to its position in the full list
    private int indexOfGif(String id) {

        // An unmatched id gives 0, and duplicates resolve to the first match. Example: gifs [g1,
        // g2, g3] with a query that leaves g3 at adapter position 0 gives index 2, so
        // GIFsViewActivity opens the third entry of AppSession.gifList.
        int index = 0;
        for (int i = 0; i < gifs.size(); i++) {
            if (id.equals(gifs.get(i).getId())) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Exactly one of the grid and the empty message is visible; zero GIFs shows the message.
     */
    private void updateEmptyState() {

        if (gifs.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the pager position under "pos", which onCreateView reads back through getArguments().
     */
    public static GifsFragment newInstance(int position) {
        GifsFragment fragment = new GifsFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                  Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        position = getArguments().getInt("pos");

        // Clears AppSession.gifList and copies the full list so "pos" indexes the same entries the
        // viewer receives. It must exist before ConnectionChecker is built below.
        clickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {

                String id = adapter.getIdAt(position);
                int index = indexOfGif(id);

                Intent intent = new Intent(n(), GIFsViewActivity.class);
                intent.putExtra("pos", index);

                AppSession.gifList.clear();
                AppSession.gifList.addAll(gifs);

                startActivity(intent);
            }
        };

        database = new LocalStore(n());
        api = new ConnectionChecker(n(), clickListener);

        gifs = new ArrayList<>();
        // Read once here; nothing in this class reloads it, so store changes appear only when the
        // view is created again.
        gifs.addAll(database.getGifs());

        colorsLayout = (RelativeLayout) view.findViewById(R.id.layout_colors);
        // Uses the same layout as the wallpapers page but offers no colour filter.
        colorsLayout.setVisibility(View.GONE);

        progressBar = (ProgressBar) view.findViewById(R.id.pb_wall);
        // The GIFs are read directly from LocalStore, so the spinner is hidden from the start.
        progressBar.setVisibility(View.GONE);

        emptyView = (TextView) view.findViewById(R.id.tv_empty_wall);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_wall);

        recyclerView.setHasFixedSize(true);
        // Always three columns, unlike the wallpapers page, which switches to two in landscape.
        layoutManager = new GridLayoutManager(n(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter's callback forwards its position to ConnectionChecker.handleItemClick, which
        // was given clickListener above.
        adapter = new GifAdapter(n(), gifs, new ColorClickListener() {
            @Override
            public void onColorClick(int position) {
                api.handleItemClick(position, "");
            }
        });

        // Scales items in only on their first appearance, over 500 ms, with overshoot tension 0.9.
        AnimationAdapter adapterWrapper = new ScaleInAnimationAdapter(adapter);
        adapterWrapper.setFirstOnly(true);
        adapterWrapper.setDuration(500);
        adapterWrapper.setInterpolator(new OvershootInterpolator(0.9f));
        recyclerView.setAdapter(adapterWrapper);

        // Runs after the adapter is attached, so an empty store shows the message straight away.
        updateEmptyState();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible position is a row start: 0, 3, 6, 9 with three columns. The
                // button therefore shows from 9, after three rows have scrolled off.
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
                recyclerView.scrollToPosition(0);
            }
        });

        // Without this, onCreateOptionsMenu is never called and search never filters.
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
