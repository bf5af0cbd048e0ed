package com.SyneTec.tasks;

import com.SyneTec.callbacks.WallpaperCallback;

import org.json.JSONObject;

import okhttp3.Request;

/**
 * Fetches one page of wallpapers; an empty page means there are no more.
 */
public class WallpaperFetchTask extends ApiTask {

    private final WallpaperCallback callback;

    public WallpaperFetchTask(WallpaperCallback callback, Request request) {
        super(request, callback::onStart);
        this.callback = callback;
    }

    /**
     * The list comes from the answer's "wallpapers" key and is passed on whatever the status.
     */
    @Override
    void onAnswer(JSONObject answer) {
        callback.onWallpapersLoaded(status(answer), wallpapers(answer, "wallpapers"));
    }
}
