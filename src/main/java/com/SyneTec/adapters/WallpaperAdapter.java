package com.SyneTec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.SyneTec.MusicWall.R;
import com.SyneTec.callbacks.ColorClickListener;
import com.SyneTec.models.WallPaperInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Wallpapers (or GIFs) as tiles: Home's rows, the grids and the favourites. A tap reports the
 * tile's position in what is shown. The search filter keeps the items whose title or category
 * contains the text; a grid that pages shows a loading footer after its items until hideFooter().
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final ArrayList<WallPaperInfo> items;
    private String query = "";
    private final ColorClickListener listener;
    /**
     * Not final: hideFooter() turns it off, and nothing here turns it back on.
     */
    private boolean footer;

    public WallpaperAdapter(Context context, String wallType, ArrayList<WallPaperInfo> items, ColorClickListener listener) {
        this(context, items, listener, false);
    }

    WallpaperAdapter(Context context, ArrayList<WallPaperInfo> items, ColorClickListener listener, boolean footer) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.footer = footer;
    }

    public boolean isFooter(int position) {
        // The footer sits one past the last shown item. With 10 items it is at position 10, and
        // the count is 11.
        return footer && position == shown().size();
    }

    public void hideFooter() {
        footer = false;
        // The whole list is refreshed because the count drops by one.
        notifyDataSetChanged();
    }

    public String getIdAt(int position) {
        return shown().get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return shown().size() + (footer ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : R.layout.item_wallpaper;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer row has no tile data, and shown().get here would be one past the end.
        if (isFooter(position)) {
            return;
        }
        WallPaperInfo item = shown().get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_wall_title)).setText(item.getTitle());
        Picasso.get().load(item.getThumbUrl()).placeholder(R.drawable.placeholder_wall)
                .into((ImageView) holder.itemView.findViewById(R.id.iv_wall));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not when bound, so moved rows report where
                // they are now. It indexes shown(), not items.
                listener.onColorClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                // Only the lowercased text is kept. The matching itself happens in shown(), so it
                // follows later changes to items.
                results.values = text.toString().toLowerCase();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                query = (String) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The items that the search text typed last keeps, worked out from the items as they are now,
     * so that a caller which refills its list in place still sees them filtered.
     */
    private ArrayList<WallPaperInfo> shown() {
        // Empty text returns the list itself. Otherwise a new list is built on every call,
        // including each count and bind.
        if (query.isEmpty()) {
            return items;
        }
        ArrayList<WallPaperInfo> found = new ArrayList<>();
        for (WallPaperInfo item : items) {
            // Both sides are lowercased, so the match ignores case.
            if (item.getTitle().toLowerCase().contains(query)
                    || item.getCategoryName().toLowerCase().contains(query)) {
                found.add(item);
            }
        }
        return found;
    }
}
