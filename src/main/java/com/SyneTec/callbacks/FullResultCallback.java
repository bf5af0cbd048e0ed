package com.SyneTec.callbacks;

import java.util.ArrayList;

import com.SyneTec.models.Category;
import com.SyneTec.models.ColorItem;
import com.SyneTec.models.Wallpaper;

/**
 * Gets recent, latest and trending wallpapers, the categories and the colors in one result.
 */
public interface FullResultCallback {
    void onStart();
    void onResult(String callback, ArrayList<Wallpaper> recent_wall_list, ArrayList<Wallpaper> latest_wall_list, ArrayList<Wallpaper> trending_wall_list, ArrayList<Category> wallpaper_categories, ArrayList<ColorItem> wallpaper_colors);
}
