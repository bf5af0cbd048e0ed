/*
 * Reuses the whole search grid and overrides only the two steps that differ: how a page is fetched
 * and which screen a tap opens. loadPage asks for the search_gif results of the given page and
 * hands them to the parent's showResults. That method appends them and stops further paging once a
 * page comes back empty.
 */
package com.SyneTec.MusicWall;

import android.content.Intent;

import com.SyneTec.callbacks.CategoryCallback;
import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.tasks.GifFetchTask;
import com.SyneTec.utils.AppSession;

import java.util.ArrayList;

/**
 * The server's GIFs that match AppSession's search text; a tap opens the GIF view.
 */
public class SearchGIFActivity extends SearchWallActivity {

    @Override
    void loadPage(int page) {
        new GifFetchTask(new CategoryCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String status, ArrayList<WallPaperInfo> output) {
                showResults(output);
            }
        }, api.getAPIRequest("search_gif", page, "", "", "", "", "", "", "", "", "", "", AppSession.searchQuery, "")).execute();
    }

    @Override
    void open(int position) {
        // The full result list is copied into AppSession.gifList so that GIFsViewActivity can pick
        // the tapped GIF by the "pos" extra.
        AppSession.gifList.clear();
        AppSession.gifList.addAll(results);
        Intent intent = new Intent(this, GIFsViewActivity.class);
        intent.putExtra("pos", position);
        startActivity(intent);
    }
}
