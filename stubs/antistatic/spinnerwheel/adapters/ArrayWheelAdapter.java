// Stand-in for the spinner wheel library's ArrayWheelAdapter: shows each array item's toString()
// in a TextView.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    public Context context;
    public T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        // An index outside the array throws here, unlike the library's adapter, which returns
        // null.
        view.setText(String.valueOf(items[index]));
        return view;
    }
}
