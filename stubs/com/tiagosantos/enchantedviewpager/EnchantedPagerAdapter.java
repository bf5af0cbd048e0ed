/* Stand-in for EnchantedViewPager (not served here): com.tiagosantos.enchantedviewpager.EnchantedPagerAdapter.
   With the carousel on, the pager wraps around at either end. */
package com.tiagosantos.enchantedviewpager;

import android.support.v4.view.PagerAdapter;

import java.util.List;

public abstract class EnchantedPagerAdapter extends PagerAdapter {
    private final List<?> items;
    private boolean carrousel;

    public EnchantedPagerAdapter(List<?> items) {
        this.items = items;
    }

    public void enableCarrousel() {
        carrousel = true;
    }

    public boolean isCarrousel() {
        return carrousel;
    }
}
