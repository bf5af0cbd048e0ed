package com.SyneTec.callbacks;

/**
 * Gives one search hit as its separate string fields.
 */
public interface SearchCallback {

    void onStart();

    void onSearchResult(String callback, String id, String name, String url, String tag);

}
