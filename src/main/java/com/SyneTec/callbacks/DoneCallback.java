/*
 * Single-method callback with no arguments and nothing to return.
 */
package com.SyneTec.callbacks;

public interface DoneCallback {
    void onDone();
}
