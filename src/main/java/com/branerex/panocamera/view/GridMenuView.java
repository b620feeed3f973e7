/*
 * Keeps a radio group of grid choices in step with the stored grid mode. On attach it checks the
 * button for CameraConfig.gridMode. On a user pick it saves the new mode, tells the activity, and
 * makes the parent top bar return to its home view and refresh.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.branerex.pano.R;
import com.branerex.panocamera.ui.MainActivity;

import app.photo.CameraConfig;

public class GridMenuView extends RadioGroup {

    // Grid modes: 0 none, 1 panorama, 2 3x3
    public int gridMode;
    /**
     * Set only by the two-argument constructor, which requires the context to be a MainActivity;
     * the one-argument constructor leaves it null.
     */
    public MainActivity activity;

    public GridMenuView(Context context) {
        super(context);
    }

    public GridMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        gridMode = CameraConfig.gridMode;
        // A stored value outside 0 to 2 matches no case, so no button is checked. The listener is
        // set only after this check, so restoring the stored mode neither re-saves it nor notifies
        // the activity.
        switch (gridMode) {
            case 0:
                check(R.id.rb_grid_none);
                break;
            case 1:
                check(R.id.rb_grid_pano);
                break;
            case 2:
                check(R.id.rb_grid_3x3);
                break;
        }
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id matching none of the cases leaves gridMode at its previous value, and that
                // value is then saved and reported again.
                switch (checkedId) {
                    case R.id.rb_grid_none:
                        gridMode = 0;

                        break;
                    case R.id.rb_grid_pano:
                        gridMode = 1;
                        break;
                    case R.id.rb_grid_3x3:
                        gridMode = 2;
                        break;
                }
                CameraConfig.setGridMode(gridMode);
                activity.onGridModeChanged(gridMode);
                ((TopControlView) getParent()).showView(R.id.top_home_view);
                ((TopControlView) getParent()).refresh();
            }
        });
    }
}
