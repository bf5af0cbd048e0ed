/* Stand-in for the Android support library (not served here): android.support.v4.view.PagerAdapter, the pages of
   a ViewPager. notifyDataSetChanged tells the pager it is set on. */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private Runnable pagerObserver;

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Set by the ViewPager this adapter is attached to. */
    void setPagerObserver(Runnable observer) {
        pagerObserver = observer;
    }

    /**
     * This tells only the attached pager; the support class also tells the DataSetObservers
     * registered on it.
     */
    public void notifyDataSetChanged() {
        if (pagerObserver != null) {
            pagerObserver.run();
        }
    }
}
