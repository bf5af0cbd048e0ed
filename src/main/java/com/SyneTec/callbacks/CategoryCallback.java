/*
 * Callback with a start notice and a category result of status and wallpapers.
 */
package com.SyneTec.callbacks;

import java.util.ArrayList;

import com.SyneTec.models.WallPaperInfo;

public interface CategoryCallback {

    void onStart();

    void onResult(String status, ArrayList<WallPaperInfo> output);

}
