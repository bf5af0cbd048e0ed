/*
 * Splits one Home answer into featured, latest and popular wallpapers plus the categories, caches
 * them in LocalStore on success, and hands all of them with the colours to the FullResultCallback.
 * The lists are parsed before the status check, so the callback gets them whatever the status.
 */
package com.SyneTec.tasks;

import android.content.Context;

import com.SyneTec.callbacks.FullResultCallback;
import com.SyneTec.models.Category2;
import com.SyneTec.models.WallPaperInfo;
import com.SyneTec.utils.LocalStore;

import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Fetches Home's lists in one answer: featured, latest and popular wallpapers, the categories and
 * the colours. The featured list, the wallpapers and the categories are kept for the offline path.
 */
public class HomeLoadTask extends ApiTask {

    private final Context context;
    private final FullResultCallback callback;

    public HomeLoadTask(Context context, FullResultCallback callback, Request request) {
        super(request, callback::onStart);
        this.context = context;
        this.callback = callback;
    }

    @Override
    void onAnswer(JSONObject answer) {
        ArrayList<WallPaperInfo> featured = wallpapers(answer, "featured");
        ArrayList<WallPaperInfo> latest = wallpapers(answer, "latest");
        ArrayList<WallPaperInfo> popular = wallpapers(answer, "popular");
        ArrayList<Category2> categories = categories(answer);
        // Only a successful answer touches the cache, so offline screens keep the last good copy.
        if (status(answer).equals("1")) {
            LocalStore store = new LocalStore(context);
            // Featured is emptied first, so wallpapers dropped from the server's featured list
            // also leave the cache. The other list is not cleared, and addWallpaper updates rows
            // already there in place, keeping their position.
            store.clearTable("featured");
            for (WallPaperInfo wallpaper : featured) {
                store.addWallpaper(wallpaper, "featured");
            }
            for (WallPaperInfo wallpaper : latest) {
                store.addWallpaper(wallpaper, "latest");
            }
            for (WallPaperInfo wallpaper : popular) {
                store.addWallpaper(wallpaper, "latest");
            }
            store.saveCategories(categories);
        }
        callback.onResult(status(answer), featured, latest, popular, categories, colors(answer));
    }
}
