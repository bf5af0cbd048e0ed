package com.SyneTec.callbacks;

import java.util.ArrayList;

import com.SyneTec.models.Category2;
import com.SyneTec.models.ColorItem;
import com.SyneTec.models.WallPaperInfo;

/**
 * Gets featured, latest and popular wallpapers, the categories and the colors in one result.
 */
public interface FullResultCallback {
    void onStart();
    void onResult(String status, ArrayList<WallPaperInfo> featured, ArrayList<WallPaperInfo> latest, ArrayList<WallPaperInfo> popular, ArrayList<Category2> categories, ArrayList<ColorItem> colors);
}
