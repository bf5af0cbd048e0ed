/*
 * Start notice, then a status and wallpapers; WallByCatFragment implements it for each fetch.
 */
package com.SyneTec.callbacks;

import java.util.ArrayList;

import com.SyneTec.models.WallPaperInfo;

public interface WallpaperCallback {

    void onStart();

    void onWallpapersLoaded(String status, ArrayList<WallPaperInfo> output);

}
