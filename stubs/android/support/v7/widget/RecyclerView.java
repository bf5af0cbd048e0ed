/* Stand-in for the Android support library (not served here): android.support.v7.widget.RecyclerView as a plain
   LinearLayout (no recycling), or rows of cells for a GridLayoutManager: every item is bound and added as a child,
   rebound on each adapter notify. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private boolean hasFixedSize;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener interceptingListener;
    private boolean itemsChanged;
    private int[] cellOrigins;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A horizontal list scrolls: its items keep their own widths, however many there are. A grid
     * puts its items in rows of spanCount cells, each item as many cells wide as its span size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int cell = width / Math.max(1, grid.getSpanCount());
            int column = 0, top = 0, rowHeight = 0;
            cellOrigins = new int[getChildCount() * 2];
            for (int i = 0; i < getChildCount(); i++) {
                // A span size above spanCount is cut down to one full row, where GridLayoutManager
                // throws IllegalArgumentException.
                int span = Math.min(grid.getSpanCount(), grid.getSpanSizeLookup().getSpanSize(i));
                if (column + span > grid.getSpanCount()) {
                    column = 0;
                    top += rowHeight;
                    rowHeight = 0;
                }
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(cell * span, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                                child.getLayoutParams().height));
                cellOrigins[i * 2] = column * cell;
                cellOrigins[i * 2 + 1] = top;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                column += span;
            }
            setMeasuredDimension(width, resolveSize(top + rowHeight, heightMeasureSpec));
        } else if (getOrientation() == HORIZONTAL) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** As a RecyclerView does, tells the scroll listeners once a layout has placed changed items. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (layoutManager instanceof GridLayoutManager && cellOrigins != null && cellOrigins.length == getChildCount() * 2) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(cellOrigins[i * 2], cellOrigins[i * 2 + 1], cellOrigins[i * 2] + child.getMeasuredWidth(),
                        cellOrigins[i * 2 + 1] + child.getMeasuredHeight());
            }
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
        if (itemsChanged) {
            itemsChanged = false;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrolled(this, 0, 0);
            }
        }
    }

    /**
     * Stored only; binding and layout here never read it.
     */
    public void setHasFixedSize(boolean fixed) {
        hasFixedSize = fixed;
    }

    /**
     * A manager already attached to another view is taken over here, where RecyclerView throws
     * IllegalArgumentException.
     */
    public void setLayoutManager(LayoutManager manager) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = manager;
        if (manager != null) {
            manager.recyclerView = this;
            if (manager instanceof LinearLayoutManager) {
                setOrientation(((LinearLayoutManager) manager).getOrientation());
            }
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        bindAll();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    private void bindAll() {
        itemsChanged = true;
        // Each rebind drops every child and creates new holders, so item views and their state are
        // not kept from one notify to the next.
        removeAllViews();
        holders.clear();
        if (adapter != null) {
            bindItems(adapter);
        }
    }

    private <VH extends ViewHolder> void bindItems(Adapter<VH> a) {
        int count = a.getItemCount();
        for (int position = 0; position < count; position++) {
            VH holder = a.createViewHolder(this, a.getItemViewType(position));
            holder.position = position;
            a.onBindViewHolder(holder, position);
            holders.add(holder);
            if (holder.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            addView(holder.itemView);
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** Moves the layout manager's first visible position, then tells the scroll listeners. */
    public void scrollToPosition(int position) {
        if (layoutManager == null) {
            return;
        }
        int count = adapter == null ? 0 : adapter.getItemCount();
        int target = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        int old = layoutManager.firstVisible;
        layoutManager.firstVisible = target;
        // dy is the change in item positions, not pixels as in RecyclerView, and no child view
        // moves.
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, 0, target - old);
        }
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * A view that is not an item gives -1 here, where RecyclerView throws if the view has another
     * parent.
     */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return -1;
    }

    private boolean offerToTouchListeners(MotionEvent e) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                interceptingListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        interceptingListener = null;
        if (offerToTouchListeners(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (interceptingListener != null) {
            interceptingListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                interceptingListener = null;
            }
            return true;
        }
        if (action != MotionEvent.ACTION_DOWN && offerToTouchListeners(e)) {
            return true;
        }
        boolean handled = super.onTouchEvent(e);
        // like a scrolling list, keep the gesture so its later events reach the item touch listeners
        return handled || !touchListeners.isEmpty();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // A duplicate is ignored here; RecyclerView's adapter throws IllegalStateException for
            // it, and also for unregistering an observer that was never registered.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        /** Rebinds everything. */
        public void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }
    }

    /** Knows the attached RecyclerView's item count and the first visible position. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int firstVisible;

        public int getItemCount() {
            Adapter<?> a = recyclerView == null ? null : recyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
    }

    public abstract static class OnScrollListener {
        /**
         * Never called by this stub, which has no drag or fling states.
         */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
