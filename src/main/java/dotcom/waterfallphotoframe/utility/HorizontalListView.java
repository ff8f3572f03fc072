/*
 * Builds every adapter item at once, on the first layout after a reset. It places them left to
 * right, each centred vertically, and records their total width. Scrolling moves the whole row
 * with scrollTo, clamped to that width. A GestureDetector turns drags into scrolls and taps into
 * item clicks. When the adapter reports a change, all children are dropped and then rebuilt at the
 * next layout. No views are recycled.
 */
package dotcom.waterfallphotoframe.utility;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's items out in one horizontal row that scrolls sideways. A tap on an item
 * reaches the OnItemClickListener with that item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * Null until setAdapter. onLayout does nothing while it is null.
     */
    private ListAdapter adapter;
    /**
     * Set at the end of each layout. The scroll clamp reads it.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;
    /**
     * Registered on the current adapter only. Any change or invalidation discards the children so
     * they are rebuilt.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes onTouchEvent return true. Without it the
                // view would get no later moves, so there would be no scroll and no tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x. Dragging the finger left gives
                // a positive value and scrolls toward later items.
                scrollWithin(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding scrollX turns the tap into content coordinates, which match the child
                // bounds laid out from 0. For example, scrollX 300 and a tap at 50 gives 350,
                // which hits a child spanning 320 to 384.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Children are added in adapter order, so the child index is the adapter
                        // position.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
        // Two quick taps are two item taps, not a double tap.
        gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The observer is registered on the new adapter, the old one was dropped above, and the
        // scroll goes back to the start of the new row.
        adapter.registerDataSetObserver(dataSetObserver);
        scrollTo(0, 0);
        reset();
    }

    // The items are made again from the adapter at the next layout.
    private void reset() {
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Positions without a created child are ignored. Before the first layout there are no
        // children, so the call does nothing.
        if (position < getChildCount()) {
            scrollWithin(getChildAt(position).getLeft());
        }
    }

    private void scrollWithin(int x) {
        // The scroll is clamped to 0 through contentWidth minus width. For example, content 1000
        // and view 400 allow 0 to 600. Content narrower than the view gives a negative upper
        // bound, and max pins the scroll at 0.
        scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Children are created only when none exist, that is, after a reset. Later layouts only
        // reposition them.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // addViewInLayout with true does not request another layout while this layout is
                // running.
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        int x = 0;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width is unspecified, so each child takes its own natural width. The height is
            // capped at the row's height.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // Centres the child vertically. For example, a height of 100 and a child of 64 give a
            // top of 18.
            int childTop = (height - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
