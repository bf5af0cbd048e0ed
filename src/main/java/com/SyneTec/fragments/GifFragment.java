/*
 * Shows one sorted GIF feed in a three-column grid and pages in more results as the user scrolls.
 * sortMode comes from the "pos" argument set by newInstance and picks the endpoint. loadGifs
 * fetches a page through GifFetchTask when the network is up, and otherwise shows every cached GIF
 * from LocalStore. The first load waits until the tab is both visible and has a view, tracked by
 * userVisible and started; later pages come from the scroll listener with refreshing set, so
 * setupAdapter only notifies the adapter. A tapped GIF opens by copying the shown list into
 * AppSession.gifList and passing its index.
 */
package com.SyneTec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyneTec.MusicWall.GIFsViewActivity;
import com.SyneTec.MusicWall.R;
import com.SyneTec.adapters.GifAdapter2;
import com.SyneTec.tasks.GifFetchTask;
import com.SyneTec.callbacks.CategoryCallback;
import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.callbacks.ItemClickListener;
import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.EndlessScrollListener;
import com.SyneTec.utils.LocalStore;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import okhttp3.Request;

public class GifFragment extends Fragment {
    ConnectionChecker api;
    GifFetchTask fetchTask;
    LocalStore localStore;
    GridLayoutManager gridLayoutManager;
    GifAdapter2 adapter;
    ItemClickListener itemClickListener;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    RelativeLayout colorsLayout;
    FloatingActionButton fab;
    TextView emptyView;

    ArrayList<WallPaperInfo> items;
    /**
     * Set once a batch comes back empty or the offline cache has been shown. From then on a scroll
     * to the end only hides the footer and fetches nothing.
     */
    Boolean allLoaded = false;
    /**
     * True only for loads started by scrolling, which makes setupAdapter notify the existing
     * adapter instead of building one; the offline branch clears it because it replaces the list.
     */
    Boolean refreshing = false;
    /**
     * started makes the first load run once, whichever of onCreateView and setUserVisibleHint sees
     * the fragment visible first. userVisible keeps the last hint for onCreateView.
     */
    Boolean started = false;
    Boolean userVisible = false;
    /**
     * Next page to request, starting at 1 and advanced only after a non-empty batch has been
     * appended.
     */
    int page = 1;
    int sortMode;

    /**
     * The sort mode is kept in the arguments Bundle under "pos" for onCreateView to read back, and
     * arguments are kept when the system re-creates the fragment.
     */
    public static GifFragment newInstance(int sortMode) {
        GifFragment pageFragment = new GifFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", sortMode);
        pageFragment.setArguments(bundle);

        return pageFragment;
    }

    private void loadGifs() {
        if (api.isNetworkAvailable()) {
            Request request = null;

            // GIF requests send only the endpoint and page; every filter, wall type and search field
            // is empty.
            if (sortMode == 0)
                request = api.getAPIRequest("get_latest_gif", page,
                        "", "",
                        "", "",
                        "", "",
                        "", "",
                        "", "",
                        "", "");
            else if (sortMode == 1)
                request = api.getAPIRequest("get_gif_wallpaper_most_viewed", page,
                        "", "",
                        "", "",
                        "", "",
                        "", "",
                        "", "",
                        "", "");
            else if (sortMode == 2)
                request = api.getAPIRequest("get_gif_wallpaper_most_rated", page,
                        "", "",
                        "", "",
                        "", "",
                        "", "",
                        "", "",
                        "", "");

            // onStart shows the spinner only while the list is empty, so later pages load without
            // it.
            fetchTask = new GifFetchTask(new CategoryCallback() {
                @Override
                public void onStart() {
                    if (items.size() == 0)
                        progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String type, ArrayList<WallPaperInfo> gifInfos) {
                    // A result that arrives while n() returns null is dropped, and page and items
                    // stay unchanged.
                    if (n() != null) {
                        if (gifInfos.size() == 0) {
                            // If no batch has arrived yet, adapter is still null because
                            // setupAdapter has not run, and the catch keeps hideFooter from ending
                            // the callback; updateEmptyState then shows the empty message.
                            allLoaded = true;

                            try {
                                adapter.hideFooter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressBar.setVisibility(View.INVISIBLE);
                            updateEmptyState();
                        } else {
                            // Example: page 1 returns 20 GIFs, items grows from 0 to 20 and page
                            // becomes 2. setupAdapter builds the adapter because refreshing is
                            // still false, and a scroll-triggered page 2 later only notifies it.
                            page++;

                            items.addAll(gifInfos);

                            progressBar.setVisibility(View.INVISIBLE);
                            setupAdapter();
                        }
                    }
                }
            }, request);
            fetchTask.execute();
        } else {
            // Offline, the list is replaced with every cached GIF in one batch, so paging is
            // marked finished. A new list needs a new adapter.
            refreshing = false;
            items = localStore.getGifs();
            setupAdapter();
            allLoaded = true;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows exactly one of the empty message and the grid. It leaves the spinner alone, so callers
     * hide it themselves.
     */
    private void updateEmptyState() {
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        sortMode = getArguments().getInt("pos");
        // Copying items into AppSession.gifList at tap time makes the passed index match the list
        // now on screen, including pages added since the last tap.
        itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                final Intent gifDetails = new Intent(n(), GIFsViewActivity.class);
                gifDetails.putExtra("pos", position);

                AppSession.gifList.clear();
                AppSession.gifList.addAll(items);

                startActivity(gifDetails);
            }
        };
        localStore = new LocalStore(n());
        // itemClickListener goes to ConnectionChecker, and taps in the grid reach
        // api.handleItemClick through the ColorClickListener built in setupAdapter.
        api = new ConnectionChecker(n(), itemClickListener);
        items = new ArrayList<>();
        colorsLayout = (RelativeLayout) v.findViewById(R.id.layout_colors);
        colorsLayout.setVisibility(View.GONE);

        progressBar = v.findViewById(R.id.pb_wall);
        emptyView = v.findViewById(R.id.tv_empty_wall);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);

        recyclerView = v.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(n(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter must already exist when the grid asks for span sizes. The footer spans
                // gridLayoutManager.getSpanCount() cells and every GIF spans one.
                return (adapter.isFooter(position)) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // The listener's own page argument is not used; loadGifs reads the page field. The
        // zero-delay Handler post runs the load on a later pass of the main message loop instead
        // of inside the scroll callback, with refreshing set so the batch is appended.
        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                if (!allLoaded) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = true;
                            loadGifs();
                        }
                    }, 0);
                } else
                    adapter.hideFooter();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Rows in three columns start at 0, 3, 6 and 9, so the button appears once the row
                // starting at 9 is at the top.
                if (gridLayoutManager.findFirstVisibleItemPosition() > 6)
                    fab.show();
                else
                    fab.hide();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        // Covers a visibility change that arrived before the view was created.
        // setUserVisibleHint handles the later case.
        if (userVisible && !started) {
            loadGifs();
            started = true;
        }

        return v;
    }

    public void setupAdapter() {
        // A first load builds a fresh animated adapter and updates the empty state. A paging load
        // only notifies the existing adapter.
        if (!refreshing) {
            adapter = new GifAdapter2(n(), items, new ColorClickListener() {
                @Override
                public void onColorClick(int position) {
                    api.handleItemClick(position, "");
                }
            });

            // The wrapper scales items in only the first time they appear, over 500 ms, with a
            // slight overshoot. The span lookup and hideFooter still use the inner adapter.
            AnimationAdapter animatedAdapter = new ScaleInAnimationAdapter(adapter);
            animatedAdapter.setFirstOnly(true);
            animatedAdapter.setDuration(500);
            animatedAdapter.setInterpolator(new OvershootInterpolator(0.9f));

            recyclerView.setAdapter(animatedAdapter);
            updateEmptyState();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // Loads the first page only once, when the tab is visible and attached
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is stored even before a view exists, so onCreateView can start the load later.
        userVisible = isVisibleToUser;

        if (isVisibleToUser && isAdded() && !started) {
            loadGifs();
            started = true;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }
}
