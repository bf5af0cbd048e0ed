package com.SyneTec.adapters;

import android.content.Context;

import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.models.WallPaperInfo;

import java.util.ArrayList;

/**
 * The paged wallpaper grid: wallpaper tiles with the loading footer.
 */
public class WallpaperAdapter2 extends WallpaperAdapter {

    public WallpaperAdapter2(Context context, String wallType, ArrayList<WallPaperInfo> items, ColorClickListener listener) {
        // The wall type isn't passed on. The footer is on.
        super(context, items, listener, true);
    }
}
