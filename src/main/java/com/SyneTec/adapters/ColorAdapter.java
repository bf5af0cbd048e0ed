/*
 * Shows colour swatches from ColorItem codes and tracks which positions the user has picked. A tap
 * toggles a position through toggleSelection, and only that swatch is redrawn. getSelectedColors
 * turns the picked positions into a comma-separated list of colour names, in list order.
 */
package com.SyneTec.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.SyneTec.MusicWall.R;
import com.SyneTec.models.ColorItem;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The colour filter's swatches; any number can be picked, each shows a check mark while picked.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<ColorItem> colors;
    /**
     * Holds positions, not colours, so it stays correct only as long as the colour list keeps its
     * order.
     */
    private final HashSet<Integer> selected = new HashSet<>();

    public ColorAdapter(Context context, ArrayList<ColorItem> colors) {
        this.context = context;
        this.colors = colors;
    }

    public void toggleSelection(int position) {
        // remove() returns false when the position was not picked, and only then is it added.
        // Tapping position 3 twice leaves it unpicked.
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyItemChanged(position);
    }

    /**
     * The picked colours' names, comma-separated in the list's order; "" when none is picked.
     */
    public String getSelectedColors() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < colors.size(); i++) {
            if (selected.contains(i)) {
                // Walking the list rather than the set fixes the order. Picking 2 and then 0 gives
                // "name0,name2", and the comma is added only before the second and later names.
                names.append(names.length() == 0 ? "" : ",").append(colors.get(i).getName());
            }
        }
        return names.toString();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException on a code it cannot read, such as an
        // empty string.
        holder.itemView.findViewById(R.id.view_color).setBackgroundColor(Color.parseColor(colors.get(position).getCode()));
        holder.itemView.findViewById(R.id.iv_color_check).setVisibility(selected.contains(position) ? View.VISIBLE : View.GONE);
    }
}
