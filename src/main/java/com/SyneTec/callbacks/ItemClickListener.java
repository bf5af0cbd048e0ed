package com.SyneTec.callbacks;

/**
 * Click on a list item: its position and the list it was in.
 */
public interface ItemClickListener {
    void onItemClick(int pos, String from);
}
