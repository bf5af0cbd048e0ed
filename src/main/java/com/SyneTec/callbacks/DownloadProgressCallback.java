/*
 * Start notice plus updates carrying a status, an item id and a float value.
 */
package com.SyneTec.callbacks;

public interface DownloadProgressCallback {
    void onStart();
    void onDownloadProgress(String status, String id, float per);
}
