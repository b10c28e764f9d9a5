/*
 * Shows every item of a ListAdapter side by side in one row that scrolls sideways, and turns a tap
 * into an item click. setAdapter registers a data-set observer, so any change or invalidation
 * calls rebuild, which recreates the children from the adapter and offers each old child, by
 * position, for reuse. onMeasure sizes the children, onLayout places them left to right shifted by
 * scrollOffset and records the total width, and scrollTo clamps the offset against that width
 * before asking for a new layout. Touches go through one GestureDetector, whose scroll and tap
 * callbacks drive scrollTo and performItemClick.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of an adapter's views that scrolls sideways and reports item taps. It lays out every
 * item (the panels' lists are short).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted to the left; scrollTo keeps it between 0 and contentWidth minus
     * the view's width.
     */
    private int scrollOffset;
    /**
     * Total width of the children plus both paddings, set by each onLayout; scrollTo reads the
     * value from the latest layout, so before the first layout it is 0 and no scroll is possible.
     */
    private int contentWidth;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes the detector go on to report scrolls and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the previous scroll event and is positive when the
                // finger moves left, so a 30 px drag to the left raises the offset by 30 and the
                // children move 30 px left.
                scrollTo(scrollOffset + (int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                // A child's index equals its adapter position because rebuild adds one child per
                // position in order; a tap that lands on no child returns false.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    private void rebuild() {
        // The old children are saved before removal so that getView can reuse the one at the same
        // position as its convertView; old views beyond the new count are dropped.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        // With no adapter the row is left empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // A child without layout params takes its natural width and the full height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout does not request a layout for each child; the single requestLayout
            // after the loop does that once.
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height inside the padding; every child is measured against it.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int childWidth = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            // MATCH_PARENT heights get exactly the inner height, WRAP_CONTENT at most that.
            int childHeight = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: left padding 8 and offset 50 put the first child's left edge at -42.
        int x = getPaddingLeft() - scrollOffset;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is centred vertically in the full height of the view, padding not
            // subtracted.
            int childTop = (height - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Adding scrollOffset back removes the shift, so the width does not depend on scrolling:
        // padding 8 each side, offset 50, children 100 and 120 wide end x at 178, giving 236.
        contentWidth = x + scrollOffset + getPaddingRight();
    }

    private void scrollTo(int offset) {
        // Example: content 236 wide in a 200 wide view gives a max of 36, so an offset of 50
        // becomes 36 and a negative one 0; content narrower than the view gives max 0 and no
        // scrolling.
        int max = Math.max(0, contentWidth - getWidth());
        scrollOffset = Math.max(0, Math.min(max, offset));
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, and setSelection ignores its position.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
