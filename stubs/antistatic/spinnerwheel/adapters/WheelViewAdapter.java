// Stand-in for the spinner wheel library's WheelViewAdapter: supplies the wheel's item views.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /** Number of items. */
    int getItemsCount();

    /** The view of item index, reusing convertView when it is not null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
