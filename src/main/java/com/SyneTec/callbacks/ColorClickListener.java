/*
 * Receives a tapped item's position; the wallpaper grid reports its taps through it.
 */
package com.SyneTec.callbacks;

public interface ColorClickListener {
    void onColorClick(int pos);
}
