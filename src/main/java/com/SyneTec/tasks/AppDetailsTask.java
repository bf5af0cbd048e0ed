/*
 * Reads the app-details answer into the shared AppSession flags and colour list, then reports to
 * the LoadCallback. The callback's onStart is handed to the ApiTask base.
 */
package com.SyneTec.tasks;

import com.SyneTec.callbacks.LoadCallback;
import com.SyneTec.utils.AppSession;

import org.json.JSONObject;

import okhttp3.Request;

/**
 * Fetches the app details and applies them to AppSession: GIFs, colours and which wall types are on.
 */
public class AppDetailsTask extends ApiTask {

    private final LoadCallback callback;

    public AppDetailsTask(LoadCallback callback, Request request) {
        super(request, callback::onStart);
        this.callback = callback;
    }

    @Override
    void onAnswer(JSONObject answer) {
        // Only a status of "1" changes the session, so otherwise the earlier flags and colours
        // stay. Each flag is on only for exactly "1", so a missing key gives false.
        if (status(answer).equals("1")) {
            AppSession.isGifEnabled = answer.optString("gif_on").equals("1");
            AppSession.colorsEnabled = answer.optString("color_on").equals("1");
            AppSession.portraitEnabled = answer.optString("portrait_on").equals("1");
            AppSession.landscapeEnabled = answer.optString("landscape_on").equals("1");
            AppSession.squareEnabled = answer.optString("square_on").equals("1");
            // Cleared before refilling, so a repeat load doesn't leave the old colours beside the
            // new ones.
            AppSession.colorItems.clear();
            AppSession.colorItems.addAll(colors(answer));
        }
        // Called on every answer, failed ones included; a null answer is reported as empty text.
        callback.onLoadResult(status(answer), answer == null ? "" : answer.toString());
    }
}
