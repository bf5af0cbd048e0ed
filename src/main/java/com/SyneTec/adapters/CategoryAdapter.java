/*
 * Binds Category2 items to tiles showing name, count and thumbnail, and supports a
 * case-insensitive name filter. The shown field starts as the caller's list itself. A filter run
 * replaces it with a new list of matches, or restores the original list when the text is empty.
 * getIdAt and binding both read shown, so positions always refer to what is on screen.
 */
package com.SyneTec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.SyneTec.MusicWall.R;
import com.SyneTec.models.Category2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Category tiles with their names and counts, for Home's row and the categories grid; the search
 * filter keeps the categories whose name contains the text.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final Context context;
    private final ArrayList<Category2> items;
    /**
     * Points at items until a filter with text runs, and at a filtered copy after that.
     */
    private ArrayList<Category2> shown;

    public CategoryAdapter(Context context, ArrayList<Category2> items) {
        this.context = context;
        this.items = items;
        this.shown = items;
    }

    /**
     * Resolves a tapped position against the filtered list, so the id is right even while a filter
     * is active.
     */
    public String getIdAt(int position) {
        return shown.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Category2 category = shown.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_cat_name)).setText(category.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_cat_count)).setText(category.getCount());
        Picasso.get().load(category.getThumbUrl()).placeholder(R.drawable.placeholder_wall)
                .into((ImageView) holder.itemView.findViewById(R.id.iv_cat));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Both sides are lowercased, so "Nat" matches "Nature" and "NATURE".
                String query = text.toString().toLowerCase();
                ArrayList<Category2> found = new ArrayList<>();
                for (Category2 category : items) {
                    if (category.getName().toLowerCase().contains(query)) {
                        found.add(category);
                    }
                }
                FilterResults results = new FilterResults();
                // An empty query returns the original list rather than the full copy. Later
                // changes to items then show without filtering again.
                results.values = query.isEmpty() ? items : found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // The Filter base class calls this on the main thread, so swapping shown and
                // notifying here is done where the view lives.
                shown = (ArrayList<Category2>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
