package com.SyneTec.callbacks;

import java.util.ArrayList;

import com.SyneTec.models.Category2;
import com.SyneTec.models.ColorItem;
import com.SyneTec.models.WallPaperInfo;

/**
 * Gets recent, latest and trending wallpapers, the categories and the colors in one result.
 */
public interface FullResultCallback {
    void onStart();
    void onResult(String callback, ArrayList<WallPaperInfo> recent_wall_list, ArrayList<WallPaperInfo> latest_wall_list, ArrayList<WallPaperInfo> trending_wall_list, ArrayList<Category2> wallpaper_categories, ArrayList<ColorItem> wallpaper_colors);
}
