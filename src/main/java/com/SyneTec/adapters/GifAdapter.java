package com.SyneTec.adapters;

import android.content.Context;

import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.models.WallPaperInfo;

import java.util.ArrayList;

/**
 * The favourite GIFs: tiles with the search filter and no footer.
 */
public class GifAdapter extends WallpaperAdapter {

    public GifAdapter(Context context, ArrayList<WallPaperInfo> items, ColorClickListener listener) {
        // False means no footer row, so the count equals the shown items.
        super(context, items, listener, false);
    }
}
