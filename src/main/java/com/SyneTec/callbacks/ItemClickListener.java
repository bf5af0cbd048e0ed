package com.SyneTec.callbacks;

/**
 * Click on a list item: its position and an id string.
 */
public interface ItemClickListener {
    void onItemClick(int pos, String id);
}
