/*
 * Radio group that shows and edits the HD setting held in CameraConfig. On attach it checks the
 * button that matches CameraConfig.hdEnabled, and only after that check does it set its change
 * listener. Each later change stores the chosen value through CameraConfig.setHdEnabled, then
 * tells the parent to show its home view and refresh.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.branerex.pano.R;

import app.photo.CameraConfig;

public class HDView extends RadioGroup {
    public HDView(Context context) {
        super(context);
    }

    public HDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (CameraConfig.hdEnabled) {
            check(R.id.rb_hd_on);
        } else {
            check(R.id.rb_hd_off);
        }
        setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_hd_on) {
                    CameraConfig.setHdEnabled(true);
                } else if (checkedId == R.id.rb_hd_off) {
                    CameraConfig.setHdEnabled(false);
                }
                // The parent must be a TopControlView, or this cast throws.
                TopControlView parent = (TopControlView) (HDView.this.getParent());
                parent.showView(R.id.top_home_view);
                parent.refresh();
            }
        });
    }
}
