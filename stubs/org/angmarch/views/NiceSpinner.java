// Stand-in for the NiceSpinner library's spinner: a text view showing the selected item; a tap
// opens a popup list of the items, and picking one selects it and tells the listener.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    public List<?> items = new ArrayList<>();
    public int selectedIndex;
    public OnSpinnerItemSelectedListener listener;
    public ListPopupWindow popup;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the NiceSpinner library, whose drop-down leaves out the item already
                // selected and shifts later positions by one, this stub's popup lists every item,
                // so the clicked position is already the item's index.
                setSelectedIndex(position);
                popup.dismiss();
                if (listener != null) listener.onItemSelected(NiceSpinner.this, view, position, id);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && !items.isEmpty()) popup.show();
            }
        });
    }

    public void attachDataSource(List<?> list) {
        items = list;
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        setText(position >= 0 && position < items.size() ? String.valueOf(items.get(position)) : "");
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener l) {
        listener = l;
    }
}
