package wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler for wheel item views
 */
public class WheelRecycler {
	// Cached items
	public List cachedItems;

	// Cached empty items
	public List emptyItems;

	// Wheel view
	public antistatic.spinnerwheel.AbstractWheel wheel;

	/**
	 * Constructor
	 * @param wheel the wheel view
	 */
	public WheelRecycler(antistatic.spinnerwheel.AbstractWheel wheel) {
		this.wheel = wheel;
	}

	/**
	 * Clears wheel cache
	 */
	public void clearAll() {
		if (cachedItems != null) {
			cachedItems.clear();
		}
		if (emptyItems != null) {
			emptyItems.clear();
		}
	}

	/**
	 * Takes the first view from specified cache.
	 * @param cache the cache list to get view from
	 * @return the view or null if the cache is empty
	 */
	public final View removeFirst(List cache) {
		// Takes views from the front, so they are reused in the order they were cached.
		if (cache != null && cache.size() > 0) {
			View view = (View) cache.get(0);
			cache.remove(0);
			return view;
		}
		return null;
	}

	/**
	 * Gets empty item view
	 * @return the empty view or null if there is no empty views
	 */
	public View getEmptyItem() {
		return removeFirst(emptyItems);
	}

	/**
	 * Gets cached view
	 * @return the cached view or null if there is no cached views
	 */
	public View getCachedItem() {
		return removeFirst(cachedItems);
	}

	/**
	 * Recycles items from specified layout.
	 * There are saved only items not included to specified range.
	 * All the cached items are removed from original layout.
	 * @param layout the layout containing items to be cached
	 * @param firstItem the number of first item in layout
	 * @param range the range of current wheel items
	 * @return the new value of first item number
	 */
	public int recycleInvisibleViews(LinearLayout layout, int firstItem, ItemsRange range) {
		// i indexes layout children and j is the item number of child i. Removing a child shifts
		// the next one into slot i, so i advances only when a child is kept. For example, with
		// firstItem 5, range 6..8 and children 5..9, item 5 and item 9 are removed and 6 is
		// returned.
		int i = 0;
		int j = firstItem;

		while (i < layout.getChildCount()) {
			if (!range.contains(j)) {
				recycleView(layout.getChildAt(i), j);
				layout.removeViewAt(i);
				if (i == 0) {
					firstItem++;
				}
			} else {
				i ++;
			}
			j ++;
		}
		return firstItem;
	}

	/**
	 * Puts view to list of empty views if the index is out of the adapter's range and the wheel
	 * is not cyclic. Otherwise puts view to cached views
	 * @param view the view to put
	 * @param index the item index of the view
	 */
	public final void recycleView(View view, int index) {
		// A cyclic wheel needs a positive count, since the wrapping below divides by count.
		int count = wheel.getViewAdapter().getItemsCount();
		if ((index < 0 || index >= count) && !wheel.isCyclic()) {
			// empty view
			emptyItems = addToList(view, emptyItems);
		} else {
			// For example, with count 10, index -3 becomes 7 and index 13 becomes 3.
			while (index < 0) {
				index = count + index;
			}
            index %= count;
			// cache
			cachedItems = addToList(view, cachedItems);
		}
	}

	/**
	 * Adds view to specified cache. Creates a cache list if it is null.
	 * @param view the view to be cached
	 * @param cache the cache list
	 * @return the cache list
	 */
	public final List addToList(View view, List cache) {
		// Lists are created lazily, so callers must keep the returned list.
		if (cache == null) {
			cache = new LinkedList();
		}
		cache.add(view);
		return cache;
	}
}
