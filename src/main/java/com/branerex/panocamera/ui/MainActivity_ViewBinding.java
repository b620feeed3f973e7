/*
 * Binds a MainActivity to its view tree. The constructor resolves 25 views by id and assigns them
 * to the activity's fields. It routes seven clickable views (shutter, back, right, filter,
 * gallery, camera switch, full screen) to the single handler onViewClicked. Each clickable view is
 * also kept in a field of this object, because unbind first nulls the activity's fields and then
 * needs these references to clear the listeners. unbind may be called once; a second call throws.
 */
package com.branerex.panocamera.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;
import com.branerex.panocamera.camera.CameraView;
import com.branerex.panocamera.view.GridLineView;
import com.branerex.panocamera.view.StateImageView;
import com.branerex.panocamera.view.TopControlView;
import com.branerex.panocamera.view.TouchView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind reads null here as the sign of a
   * repeated call.
   */
  public MainActivity target;

  /**
   * Same view as the activity's mShutterButton, kept here so its listener can still be removed
   * after unbind nulls that field.
   */
  public View viewShutterButton;

  public View viewIvBack;

  public View viewIvRight;

  public View viewSivFilter;

  public View viewIvGallery;

  public View viewIvSwitchCamera;

  public View viewSivFullScreen;

  /**
   * Every lookup is required. If an id is missing from source or a view has the wrong type,
   * construction stops with an exception: fields bound before that point stay set on the activity,
   * and later ones are never assigned.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup. Every listener calls the final target parameter
    // rather than view, so reassigning view does not change earlier bindings.
    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    target.mGridLineView = Utils.findRequiredViewAsType(source, R.id.grid_line_view, "field 'mGridLineView'", GridLineView.class);
    view = Utils.findRequiredView(source, R.id.btn_shutter_button, "field 'mShutterButton' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before it is stored; the click listener
    // goes on the same object.
    target.mShutterButton = Utils.castView(view, R.id.btn_shutter_button, "field 'mShutterButton'", ImageView.class);
    viewShutterButton = view;
    // All seven listeners call the same onViewClicked with the clicked view, so the activity must
    // tell the buttons apart from that argument. DebouncingOnClickListener drops repeat clicks
    // that arrive before its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", StateImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", StateImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_filter, "field 'mSivFilter' and method 'onViewClicked'");
    target.mSivFilter = Utils.castView(view, R.id.siv_filter, "field 'mSivFilter'", StateImageView.class);
    viewSivFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gallery, "field 'mIvGallery' and method 'onViewClicked'");
    target.mIvGallery = Utils.castView(view, R.id.iv_gallery, "field 'mIvGallery'", ImageView.class);
    viewIvGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'mIvSwitchCamera' and method 'onViewClicked'");
    target.mIvSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'mIvSwitchCamera'", ImageView.class);
    viewIvSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopControlView = Utils.findRequiredViewAsType(source, R.id.top_control_view, "field 'mTopControlView'", TopControlView.class);
    target.mTouchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'mTouchView'", TouchView.class);
    target.mIvPreview1 = Utils.findRequiredViewAsType(source, R.id.iv_preview1, "field 'mIvPreview1'", ImageView.class);
    target.mIvPreview2 = Utils.findRequiredViewAsType(source, R.id.iv_preview2, "field 'mIvPreview2'", ImageView.class);
    target.mFlashOverlay = Utils.findRequiredView(source, R.id.flash_overlay, "field 'mFlashOverlay'");
    target.mWheelHorizontalView = Utils.findRequiredViewAsType(source, R.id.wheel_view, "field 'mWheelHorizontalView'", WheelHorizontalView.class);
    // The four arrow views, the flash overlay, the root view and the record view are kept as plain
    // View, so they get no type check.
    target.mArrowLeft = Utils.findRequiredView(source, R.id.iv_arrow_left, "field 'mArrowLeft'");
    target.mArrowTop = Utils.findRequiredView(source, R.id.iv_arrow_top, "field 'mArrowTop'");
    target.mArrowRight = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'mArrowRight'");
    target.mArrowBottom = Utils.findRequiredView(source, R.id.iv_arrow_bottom, "field 'mArrowBottom'");
    // Unlike the other clickable views, full screen is stored on the activity as a plain View,
    // without castView.
    view = Utils.findRequiredView(source, R.id.siv_full_screen, "field 'mIvFullScreen' and method 'onViewClicked'");
    target.mIvFullScreen = view;
    viewSivFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlRecordView = Utils.findRequiredView(source, R.id.ll_record_view, "field 'mLlRecordView'");
    target.mIvRecIcon = Utils.findRequiredViewAsType(source, R.id.iv_rec_icon, "field 'mIvRecIcon'", ImageView.class);
    target.mTvRecTimeAdd = Utils.findRequiredViewAsType(source, R.id.tv_rec_time_add, "field 'mTvRecTimeAdd'", TextView.class);
    target.mTvRecTimeSub = Utils.findRequiredViewAsType(source, R.id.tv_rec_time_sub, "field 'mTvRecTimeSub'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any read of these fields in the activity after unbind yields null.
    target.mRootView = null;
    target.mCameraView = null;
    target.mGridLineView = null;
    target.mShutterButton = null;
    target.mTvCount = null;
    target.mIvBack = null;
    target.mIvRight = null;
    target.mSivFilter = null;
    target.mIvGallery = null;
    target.mIvSwitchCamera = null;
    target.mTopControlView = null;
    target.mTouchView = null;
    target.mIvPreview1 = null;
    target.mIvPreview2 = null;
    target.mFlashOverlay = null;
    target.mWheelHorizontalView = null;
    target.mArrowLeft = null;
    target.mArrowTop = null;
    target.mArrowRight = null;
    target.mArrowBottom = null;
    target.mIvFullScreen = null;
    target.mLlRecordView = null;
    target.mIvRecIcon = null;
    target.mTvRecTimeAdd = null;
    target.mTvRecTimeSub = null;

    // Listeners are detached through this object's own references, because the activity's copies
    // were nulled above. Each of the seven clickable views is cleared once.
    viewShutterButton.setOnClickListener(null);
    viewShutterButton = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewSivFilter.setOnClickListener(null);
    viewSivFilter = null;
    viewIvGallery.setOnClickListener(null);
    viewIvGallery = null;
    viewIvSwitchCamera.setOnClickListener(null);
    viewIvSwitchCamera = null;
    viewSivFullScreen.setOnClickListener(null);
    viewSivFullScreen = null;
  }
}
