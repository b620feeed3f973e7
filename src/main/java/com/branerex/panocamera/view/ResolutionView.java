/*
 * A radio group for picking the picture-quality level. A user tap maps the chosen button to a
 * level from 0 to 5 and stores it with CameraConfig.setPictureQuality. Levels 3 to 5 are refused
 * unless MyApplication.isPro is set, and the group then re-checks the button saved in checkedId.
 * After an accepted tap the parent TopControlView switches back to its home view and refreshes.
 * restoreSelection goes the other way, checking the button for CameraConfig.pictureQuality and
 * saving it as checkedId.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.branerex.pano.R;
import com.branerex.panocamera.base.MyApplication;

import app.photo.CameraConfig;

public class ResolutionView extends RadioGroup {
    /**
     * Id of the last accepted button, which is re-checked when a locked level is refused.
     */
    public int checkedId;

    public ResolutionView(Context context) {
        super(context);
    }

    public ResolutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
             // Only a pressed button counts as a user choice, so check() calls made in code run
             // the listener without saving anything.
             if (((RadioButton) group.findViewById(checkedId)).isPressed()) {

                 int count = 0;

                  // rb_20 has no case here and falls to default, so it keeps count at 0, matching
                  // case 0 in restoreSelection.
                  switch (checkedId) {
                      case R.id.rb_30:
                          count = 1;
                          break;
                      case R.id.rb_50:
                          count = 2;
                          break;
                      case R.id.rb_60:
                          // Higher resolutions are only available in the pro version
                          if (!MyApplication.isPro) {
                              Toast.makeText(getContext(), getContext().getString(R.string.upgrate_pro_tip), Toast.LENGTH_SHORT).show();
                              // Re-checking the earlier button runs this listener again, but that
                              // button is not pressed, so nothing is saved.
                              check(ResolutionView.this.checkedId);
                              return;
                          }
                          count = 3;
                          break;
                      case R.id.rb_80:
                          if (!MyApplication.isPro) {
                              Toast.makeText(getContext(), getContext().getString(R.string.upgrate_pro_tip), Toast.LENGTH_SHORT).show();
                              check(ResolutionView.this.checkedId);
                              return;
                          }
                          count = 4;
                          break;
                      case R.id.rb_100:
                          if (!MyApplication.isPro) {
                              Toast.makeText(getContext(), getContext().getString(R.string.upgrate_pro_tip), Toast.LENGTH_SHORT).show();
                              check(ResolutionView.this.checkedId);
                              return;
                          }
                          count = 5;
                          break;
                      default:
                          break;
                  }
                  ResolutionView.this.checkedId = getCheckedRadioButtonId();
                  CameraConfig.setPictureQuality(count);
                    // The cast assumes the parent is a TopControlView and fails with a
                    // ClassCastException otherwise.
                    TopControlView topControlView = (TopControlView) getParent();
                    topControlView.showView(R.id.top_home_view);
                    topControlView.refresh();

              }


            }
        });

    }

    public void restoreSelection(){

        switch (CameraConfig.pictureQuality){
            case 0:
                check(R.id.rb_20);
                break;
            case 1:
                check(R.id.rb_30);
                break;
            case 2:
                check(R.id.rb_50);
                break;
            case 3:
                check(R.id.rb_60);
                break;
            case 4:
                check(R.id.rb_80);
                break;
            case 5:
                check(R.id.rb_100);
                break;
        }

        // Saves the restored id so a refused tap later falls back to this button.
        this.checkedId=getCheckedRadioButtonId();

    }
}
