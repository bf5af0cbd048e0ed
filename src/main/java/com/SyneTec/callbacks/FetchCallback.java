/*
 * Start notice plus a result carrying a status, an id and a name.
 */
package com.SyneTec.callbacks;

public interface FetchCallback {
    void onStart();
    void onFetchResult(String status, String id, String name);
}
