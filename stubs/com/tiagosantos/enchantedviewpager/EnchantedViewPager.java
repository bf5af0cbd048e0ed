/* Stand-in for EnchantedViewPager (not served here): com.tiagosantos.enchantedviewpager.EnchantedViewPager. Pages
   other than the current one are drawn smaller (useScale) and/or faded (useAlpha); with a carousel adapter,
   setCurrentItem wraps around. */
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class EnchantedViewPager extends ViewPager {
    private static final float SMALL_SCALE = 0.9f;
    private static final float FADED_ALPHA = 0.5f;

    private boolean scale;
    private boolean alpha;

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void useScale() {
        scale = true;
    }

    public void useAlpha() {
        alpha = true;
    }

    @Override
    public void setCurrentItem(int item) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof EnchantedPagerAdapter && ((EnchantedPagerAdapter) adapter).isCarrousel()
                && adapter.getCount() > 0) {
            item = Math.floorMod(item, adapter.getCount());
        }
        super.setCurrentItem(item);
    }

    @Override
    protected void onPagesShown(View current) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isCurrent = child == current;
            if (scale) {
                child.setScaleX(isCurrent ? 1f : SMALL_SCALE);
                child.setScaleY(isCurrent ? 1f : SMALL_SCALE);
            }
            if (alpha) {
                child.setAlpha(isCurrent ? 1f : FADED_ALPHA);
            }
        }
    }
}
