/*
 * Same shape as the download progress callback: status, id and float value.
 */
package com.SyneTec.callbacks;

public interface ProgressCallback {
    void onStart();
    void onProgress(String status, String id, float per);
}
