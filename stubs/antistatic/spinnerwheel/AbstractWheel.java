// Stand-in for the spinner wheel library's AbstractWheel: a row of item views around the current
// item, taken from a WheelViewAdapter and recycled with wheel.WheelRecycler; dragging by one item
// moves the current item.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;
import wheel.ItemsRange;
import wheel.OnWheelChangedListener;
import wheel.WheelRecycler;

public abstract class AbstractWheel extends LinearLayout {
    // Number of item views shown; the current item is the middle one
    public int visibleItems = 5;
    public WheelViewAdapter viewAdapter;
    public boolean cyclic;
    public int currentItem;
    // Item number of the first child view
    public int firstItem;
    public WheelRecycler recycler = new WheelRecycler(this);
    public List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    // Position of the last touch that moved the wheel
    public float lastTouch;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size of one item along the scrolling direction, in pixels. */
    protected abstract int getItemDimension();

    /** Position of the touch along the scrolling direction. */
    protected abstract float getMotionPosition(MotionEvent event);

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        clearItems();
        currentItem = 0;
        rebuildItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /** Makes index current (wrapped on a cyclic wheel, ignored out of range otherwise) and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index == currentItem) {
            return;
        }
        currentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel (e.g. while recording) ignores drags
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = getMotionPosition(event);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging towards the start by one item shows the next item
                int size = getItemDimension();
                int steps = size > 0 ? (int) ((lastTouch - getMotionPosition(event)) / size) : 0;
                if (steps != 0) {
                    lastTouch -= steps * size;
                    setCurrentItem(currentItem + steps);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Drops all item views and the recycler's caches. */
    public void clearItems() {
        removeAllViews();
        recycler.clearAll();
    }

    /** Lays out the items around the current one, reusing the views that went out of sight. */
    public void rebuildItems() {
        if (viewAdapter == null) {
            return;
        }
        ItemsRange range = new ItemsRange(currentItem - visibleItems / 2, visibleItems);
        firstItem = recycler.recycleInvisibleViews(this, firstItem, range);
        if (getChildCount() == 0) {
            firstItem = range.getFirst();
        }
        while (firstItem > range.getFirst()) {
            firstItem--;
            addView(getItemView(firstItem), 0);
        }
        while (firstItem + getChildCount() <= range.getLast()) {
            addView(getItemView(firstItem + getChildCount()));
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(firstItem + i == currentItem ? 1f : 0.5f);
        }
    }

    /** The view of item index: an adapter item, or an empty view outside a non-cyclic wheel's items. */
    public View getItemView(int index) {
        int count = viewAdapter.getItemsCount();
        if (cyclic && count > 0) {
            index = (index % count + count) % count;
        }
        View view;
        if (index < 0 || index >= count) {
            view = recycler.getEmptyItem();
            if (view == null) {
                view = new View(getContext());
            }
        } else {
            view = viewAdapter.getItem(index, recycler.getCachedItem(), this);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }
}
