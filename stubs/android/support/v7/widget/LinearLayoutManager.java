/* Stand-in for the Android support library (not served here): android.support.v7.widget.LinearLayoutManager; a
   linear list counts 4 items as visible. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** How many items count as visible at once. */
    int visibleCount() {
        return 4;
    }

    public int findFirstVisibleItemPosition() {
        // With no items this gives 0; the support class returns NO_POSITION, -1.
        return Math.max(0, Math.min(firstVisible, getItemCount() - 1));
    }

    public int findLastVisibleItemPosition() {
        return Math.min(getItemCount() - 1, findFirstVisibleItemPosition() + visibleCount() - 1);
    }
}
