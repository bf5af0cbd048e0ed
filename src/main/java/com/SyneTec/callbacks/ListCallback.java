/*
 * Start notice plus a status and a list of Category2 results.
 */
package com.SyneTec.callbacks;

import java.util.ArrayList;

import com.SyneTec.models.Category2;

public interface ListCallback {
    void onStart();
    void onResult(String status, ArrayList<Category2> result);
}
