package com.SyneTec.adapters;

import android.content.Context;

import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.models.WallPaperInfo;

import java.util.ArrayList;

/**
 * The paged GIF grid: tiles with the loading footer.
 */
public class GifAdapter2 extends WallpaperAdapter {

    public GifAdapter2(Context context, ArrayList<WallPaperInfo> items, ColorClickListener listener) {
        // True adds one footer row after the items until hideFooter().
        super(context, items, listener, true);
    }
}
