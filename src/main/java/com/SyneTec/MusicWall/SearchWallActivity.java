/*
 * Runs a server search for AppSession.searchQuery and shows the matches in a three-column grid,
 * page by page. onCreate loads page 1, and the scroll listener asks for later pages until a page
 * comes back empty. Every page goes through showResults, which appends to results, the same list
 * the adapter draws. A tap copies results into AppSession.selectedWallpapers and opens the details
 * screen at that index. SearchGIFActivity overrides loadPage and open to run the same flow for
 * GIFs.
 */
package com.SyneTec.MusicWall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.SyneTec.adapters.WallpaperAdapter;
import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.callbacks.WallpaperCallback;
import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.tasks.WallpaperFetchTask;
import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.ConnectionChecker;
import com.SyneTec.utils.DeviceInfo;
import com.SyneTec.utils.EndlessScrollListener;

import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The server's wallpapers of the stored wall type that match AppSession's search text, page by
 * page in a grid; a tap opens the details screen.
 */
public class SearchWallActivity extends AppCompatActivity {

    ConnectionChecker api;
    ArrayList<WallPaperInfo> results = new ArrayList<>();
    WallpaperAdapter adapter;
    RecyclerView resultList;
    TextView emptyView;
    View progressBar;
    /**
     * Set by showResults from the last page: true once a page is empty, after which scrolling
     * requests nothing more.
     */
    boolean allLoaded = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        api = new ConnectionChecker(this);
        api.applyWindowStyle(getWindow());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_search));
        getSupportActionBar().setTitle(AppSession.searchQuery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = (TextView) findViewById(R.id.tv_empty_search);
        progressBar = findViewById(R.id.pb_search);
        resultList = (RecyclerView) findViewById(R.id.rv_search);
        // Three tiles per row; the same manager drives the endless scroll listener below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        resultList.setLayoutManager(layoutManager);
        // The adapter holds results itself, not a copy, so appending to results and notifying is
        // enough to redraw. This constructor adds no footer, and no filter text is ever set here,
        // so a tapped position indexes results directly.
        adapter = new WallpaperAdapter(this, "", results, new ColorClickListener() {
            @Override
            public void onColorClick(int position) {
                open(position);
            }
        });
        resultList.setAdapter(adapter);
        resultList.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!allLoaded) {
                    loadPage(page);
                }
            }
        });
        // Offline, the screen goes straight to its empty state through showResults, which also
        // hides the progress bar; no request is made.
        if (api.isNetworkAvailable()) {
            loadPage(1);
        } else {
            showResults(new ArrayList<WallPaperInfo>());
        }
    }

    void loadPage(int page) {
        progressBar.setVisibility(View.VISIBLE);
        new WallpaperFetchTask(new WallpaperCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onWallpapersLoaded(String status, ArrayList<WallPaperInfo> output) {
                showResults(output);
            }
        }, api.getAPIRequest("search_wallpaper", page, "", new DeviceInfo(this).getOrientation(), "", "", "", "",
                "", "", "", "", AppSession.searchQuery, "")).execute();
    }

    void showResults(ArrayList<WallPaperInfo> page) {
        // Each page is appended, never replacing what came before. With 30 items loaded, an empty
        // page 3 sets allLoaded and adds nothing.
        allLoaded = page.isEmpty();
        results.addAll(page);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        // The empty message depends on the whole list, not the last page. An empty page after 30
        // results keeps the grid visible, while an empty first page shows the message.
        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void open(int position) {
        // Copying all results lets the details screen find the tapped wallpaper by its position
        // alone.
        AppSession.selectedWallpapers.clear();
        AppSession.selectedWallpapers.addAll(results);
        Intent intent = new Intent(this, WallPaperDetailsActivity.class);
        intent.putExtra("pos", position);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
