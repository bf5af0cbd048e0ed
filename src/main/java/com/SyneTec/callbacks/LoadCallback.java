/*
 * Start notice plus a result made of a status and one string.
 */
package com.SyneTec.callbacks;

public interface LoadCallback {
    void onStart();
    void onLoadResult(String status, String output);
}
