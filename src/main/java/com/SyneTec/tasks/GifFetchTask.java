package com.SyneTec.tasks;

import com.SyneTec.callbacks.CategoryCallback;

import org.json.JSONObject;

import okhttp3.Request;

/**
 * Fetches one page of GIFs; an empty page means there are no more.
 */
public class GifFetchTask extends ApiTask {

    private final CategoryCallback callback;

    public GifFetchTask(CategoryCallback callback, Request request) {
        super(request, callback::onStart);
        this.callback = callback;
    }

    /**
     * The page is read from the answer's "gifs" key and handed on whatever the status.
     */
    @Override
    void onAnswer(JSONObject answer) {
        callback.onResult(status(answer), wallpapers(answer, "gifs"));
    }
}
