/*
 * Radio group that picks between two camera modes stored in the shared CameraConfig.mode. When
 * attached, it checks the button matching the stored mode. On each change it saves the new mode
 * through CameraConfig.saveMode, then tells its parent TopControlView to show the home view and
 * refresh.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import app.photo.CameraConfig;

import com.branerex.pano.R;

/**
 * 模式选择菜单
 */
public class ModeMenuView extends RadioGroup {
    /**
     * 当前模式
     */
    public int mode;

    public ModeMenuView(Context context) {
        super(context);
    }

    public ModeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //选中当前模式
        mode = CameraConfig.mode;
        // Only modes 0 and 1 have a button here, so any other stored value leaves nothing checked.
        switch (mode){
            case 0:
                check(R.id.rb_mode_distort);
                break;
            case 1:
                check(R.id.rb_mode_plane);
                break;
        }
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               if(checkedId == R.id.rb_mode_plane){
                   mode = 1;
               }else if(checkedId == R.id.rb_mode_distort){
                   mode = 0;
               }
                // A checked id that matches neither button, such as -1 after clearing, saves the
                // previous mode unchanged.
                CameraConfig.saveMode(mode);
                //回到home菜单
                TopControlView topControlView = (TopControlView) getParent();
                topControlView.showView(R.id.top_home_view);
                topControlView.refresh();
            }
        });
    }

}
