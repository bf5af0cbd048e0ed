/*
 * Fetches the categories and passes the parsed list with the status to the ListCallback. When the
 * answer succeeds, the list is also cached in LocalStore.
 */
package com.SyneTec.tasks;

import android.content.Context;

import com.SyneTec.callbacks.ListCallback;
import com.SyneTec.models.Category2;
import com.SyneTec.utils.LocalStore;

import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Fetches the categories and keeps them in the local store for the offline path.
 */
public class CategoriesTask extends ApiTask {

    private final Context context;
    private final ListCallback callback;

    public CategoriesTask(Context context, ListCallback callback, Request request) {
        super(request, callback::onStart);
        this.context = context;
        this.callback = callback;
    }

    @Override
    void onAnswer(JSONObject answer) {
        ArrayList<Category2> categories = categories(answer);
        // Saving only on status "1" keeps a failed answer from wiping the cached categories,
        // because saveCategories first deletes every stored one.
        if (status(answer).equals("1")) {
            new LocalStore(context).saveCategories(categories);
        }
        callback.onResult(status(answer), categories);
    }
}
