/* Stand-in for the Android support library (not served here): android.support.v4.view.ViewPager as a FrameLayout.
   All pages are created the first time it is attached to a window and kept; only the current page is shown. No
   swiping: pages change through setCurrentItem. */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private final List<Object> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    /**
     * Pages are made by this task, posted once the pager is attached, not during measure as in
     * ViewPager.
     */
    private final Runnable populateTask = this::populate;
    private final Runnable dataSetObserver = this::dataSetChanged;
    private boolean populated;
    private int current;
    private int offscreenPageLimit = 1;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        removeCallbacks(populateTask);
        if (adapter != null) {
            adapter.setPagerObserver(null);
            for (int i = pages.size() - 1; i >= 0; i--) {
                adapter.destroyItem(this, i, pages.get(i));
            }
        }
        pages.clear();
        populated = false;
        current = 0;
        adapter = newAdapter;
        if (adapter != null) {
            adapter.setPagerObserver(dataSetObserver);
            if (isAttachedToWindow()) {
                post(populateTask);
            }
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Stored only: every page is kept anyway. */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
    }

    /**
     * Only onPageSelected fires, with no scroll callbacks; with no adapter or no pages the item
     * still becomes 0, where ViewPager ignores the call.
     */
    public void setCurrentItem(int item) {
        int count = adapter == null ? 0 : adapter.getCount();
        int next = Math.max(0, Math.min(item, count - 1));
        boolean changed = next != current;
        current = next;
        if (populated) {
            showCurrent();
        }
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(next);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null && !populated) {
            removeCallbacks(populateTask);
            post(populateTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(populateTask);
        super.onDetachedFromWindow();
    }

    /** Called after the shown page is set; current is the current page's view (null if none). */
    protected void onPagesShown(View current) {
    }

    private void populate() {
        if (adapter == null || populated) {
            return;
        }
        populated = true;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            pages.add(adapter.instantiateItem(this, i));
        }
        showCurrent();
    }

    private void dataSetChanged() {
        if (adapter == null || !populated) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < pages.size(); i++) {
            Object page = pages.get(i);
            // Only POSITION_NONE is acted on; a page reported at another position stays where it
            // was, unlike ViewPager, which moves it.
            if (adapter.getItemPosition(page) == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, i, page);
                pages.set(i, i < count ? adapter.instantiateItem(this, i) : null);
            }
        }
        while (pages.size() > count) {
            int last = pages.size() - 1;
            Object page = pages.remove(last);
            if (page != null) {
                adapter.destroyItem(this, last, page);
            }
        }
        while (pages.size() < count) {
            pages.add(adapter.instantiateItem(this, pages.size()));
        }
        showCurrent();
    }

    private void showCurrent() {
        current = Math.max(0, Math.min(current, pages.size() - 1));
        Object page = pages.isEmpty() ? null : pages.get(current);
        View currentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isCurrent = page != null && adapter.isViewFromObject(child, page);
            if (isCurrent) {
                currentView = child;
            }
            // Pages other than the current one are GONE, not laid out beside it as in ViewPager.
            child.setVisibility(isCurrent ? VISIBLE : GONE);
        }
        if (page != null) {
            adapter.setPrimaryItem(this, current, page);
        }
        onPagesShown(currentView);
    }
}
