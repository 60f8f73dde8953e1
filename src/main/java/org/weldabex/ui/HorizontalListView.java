/*
 * Lays every item of a ListAdapter side by side in one row that the user drags sideways. reset
 * builds a child for each item, onMeasure adds up their natural widths, and onLayout places them
 * left to right, then scrolls a pending selection into view. Touch handling moves scrollX and
 * clamps it to the row's content. An adapter observer, held only while the view is on a window,
 * calls reset on every data change.
 */
package org.weldabex.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** Where the finger was at the last touch event: a move further than the touch slop drags the row sideways. */
    private float lastX;
    /** The position setSelection names, brought into view at the next layout; -1 for none. */
    private int selection = -1;
    /** Whether the observer is registered with the adapter; it is dropped while the view is off its window. */
    private boolean observing;
    /**
     * Any change or invalidation rebuilds every cell through reset, so item views are never
     * updated in place.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && observing) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Registers even while detached; onAttachedToWindow then sees observing set and does not
        // register a second time.
        observing = adapter != null;
        if (observing) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Changes made while detached went unseen, so the row is rebuilt after registering again.
        if (!observing && adapter != null) {
            adapter.registerDataSetObserver(observer);
            observing = true;
            reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observing) {
            adapter.unregisterDataSetObserver(observer);
            observing = false;
        }
    }

    /**
     * Each cell comes from getView with no convertView, so nothing is recycled and all items exist
     * as children at once; the scroll goes back to the start.
     */
    public void reset() {
        removeAllViewsInLayout();
        scrollTo(0, 0);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                View child = adapter.getView(i, null, this);
                // position is copied into a final local so each click reports its own index and
                // id.
                child.setOnClickListener(v -> performItemClick(v, position, adapter.getItemId(position)));
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // addViewInLayout skips a layout request per child; the single requestLayout at
                // the end covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        // As AdapterView does: with an empty view, the list shows in its place only while it holds items.
        View empty = getEmptyView();
        if (empty != null) {
            boolean noItems = adapter == null || adapter.isEmpty();
            empty.setVisibility(noItems ? View.VISIBLE : View.GONE);
            setVisibility(noItems ? View.GONE : View.VISIBLE);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        selection = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        // Children may use the given height less vertical padding, at most: an exact 200 with
        // padding 10 and 10 becomes AT_MOST 180; an unspecified height stays unspecified.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()), MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unspecified, so every cell takes its natural width and the row's width is
            // their sum.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // getChildAt gives null for -1 or an index past the children, so no selection or one not
        // yet built stays pending. The scroll puts the cell's right edge plus right padding at the
        // view's right: width 300, right edge 500 and no padding give scrollX 200; a cell that
        // already fits gives 0.
        View selected = getChildAt(selection);
        if (selected != null) {
            scrollTo(Math.max(0, selected.getRight() + getPaddingRight() - getWidth()), 0);
            selection = -1;
        }
    }

    /** A finger's drag is the row's (its cells then get a cancel), a tap stays its cell's. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down position is kept here; once a move passes the slop the row takes the
        // gesture and onTouchEvent gets the rest.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - lastX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** Scrolls the row with the finger, within its cells. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            // end is the farthest scrollX: a last cell ending at 900 in a 400-wide view without
            // padding gives 500, so a drag from scrollX 480 that adds 50 stops at 500; a row
            // narrower than the view gives a negative end, clamped to 0.
            int end = getChildAt(getChildCount() - 1).getRight() + getPaddingRight() - getWidth();
            scrollTo(Math.max(0, Math.min(end, getScrollX() + Math.round(lastX - event.getX()))), 0);
        }
        // Updated on every event so each move scrolls only by the distance since the previous one.
        lastX = event.getX();
        // Taking every action, the down included, keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
