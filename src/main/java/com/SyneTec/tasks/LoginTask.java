package com.SyneTec.tasks;

import com.SyneTec.callbacks.SearchCallback;

import org.json.JSONObject;

import okhttp3.Request;

/**
 * Sends a request about a user (login, sign-up, password reset) and hands on the status, whether
 * the server found or accepted the user ("1" or "0"), its message, and the user's id and name.
 */
public class LoginTask extends ApiTask {

    private final SearchCallback callback;

    public LoginTask(SearchCallback callback, Request request) {
        super(request, callback::onStart);
        this.callback = callback;
    }

    @Override
    void onAnswer(JSONObject answer) {
        // A null answer is read as an empty object, so every field falls back: "found" to
        // "success" to "0", the others to "".
        JSONObject user = answer == null ? new JSONObject() : answer;
        callback.onSearchResult(status(answer), user.optString("found", user.optString("success", "0")),
                user.optString("message"), user.optString("user_id"), user.optString("name"));
    }
}
