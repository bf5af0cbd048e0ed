package com.SyneTec.callbacks;

/**
 * Callback for a fetch that returns an id and a name.
 */
public interface FetchCallback {
    void onStart();
    void onFetchResult(String callback, String id, String name);
}
