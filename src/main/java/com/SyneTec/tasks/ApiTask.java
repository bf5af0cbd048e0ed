/*
 * Base class for API calls. It sends one OkHttp request in the background and hands the parsed
 * JSON object to the subclass's onAnswer on the main thread. onStart runs before the request. Any
 * failure, whether in the network or in parsing, arrives as a null answer. The static helpers turn
 * an answer into a status string or model lists, and each treats a null answer or a missing array
 * as empty, so callers need no null checks.
 */
package com.SyneTec.tasks;

import android.os.AsyncTask;

import com.SyneTec.models.Category2;
import com.SyneTec.models.ColorItem;
import com.SyneTec.models.WallPaperInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one API request off the main thread: onStart() first, then the server's JSON answer, or
 * null when the server can't be reached, on the main thread.
 */
abstract class ApiTask extends AsyncTask<Void, Void, JSONObject> {

    /**
     * One client shared by every task, so all requests reuse its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;
    private final Runnable onStart;

    ApiTask(Request request, Runnable onStart) {
        this.request = request;
        this.onStart = onStart;
    }

    abstract void onAnswer(JSONObject answer);

    @Override
    protected void onPreExecute() {
        // AsyncTask calls this on the main thread before the background work, so onStart can touch
        // views.
        onStart.run();
    }

    @Override
    protected JSONObject doInBackground(Void... nothing) {
        // Try-with-resources closes the response even when reading the body or parsing the JSON
        // throws.
        try (Response response = CLIENT.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        onAnswer(answer);
    }

    static String status(JSONObject answer) {
        // A null answer or a missing "status" key both read as "0".
        return answer == null ? "0" : answer.optString("status", "0");
    }

    /**
     * The wallpapers or GIFs under the key; none when the answer or the key is missing.
     */
    static ArrayList<WallPaperInfo> wallpapers(JSONObject answer, String key) {
        ArrayList<WallPaperInfo> list = new ArrayList<>();
        // optJSONArray gives null for a missing key or a value that is not an array. The loop
        // condition then adds nothing, and the result is an empty list.
        JSONArray array = answer == null ? null : answer.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Only these keys are read from each item. The fourth and fifth constructor arguments
            // are always blank, and the remaining fields are set by the calls below.
            WallPaperInfo wallpaper = new WallPaperInfo(item.optString("id"), item.optString("thumb"),
                    item.optString("title"), "", "", item.optString("resolution"), item.optString("image"));
            wallpaper.setCategoryId(item.optString("cat_id"));
            wallpaper.setLabel(item.optString("cat_name"));
            wallpaper.setType(item.optString("type"));
            wallpaper.setTag(item.optString("colors"));
            // A missing views or rate field becomes "0"; other missing fields become "".
            wallpaper.setViews(item.optString("views", "0"));
            wallpaper.setRate(item.optString("rate", "0"));
            list.add(wallpaper);
        }
        return list;
    }

    static ArrayList<Category2> categories(JSONObject answer) {
        ArrayList<Category2> list = new ArrayList<>();
        // Same null-safe walk as wallpapers(), but over the fixed "categories" key, passing id,
        // name, image and count to each Category2.
        JSONArray array = answer == null ? null : answer.optJSONArray("categories");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            list.add(new Category2(item.optString("id"), item.optString("name"), item.optString("image"),
                    item.optString("count")));
        }
        return list;
    }

    static ArrayList<ColorItem> colors(JSONObject answer) {
        ArrayList<ColorItem> list = new ArrayList<>();
        JSONArray array = answer == null ? null : answer.optJSONArray("colors");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            list.add(new ColorItem(item.optString("id"), item.optString("name"), item.optString("code")));
        }
        return list;
    }
}
