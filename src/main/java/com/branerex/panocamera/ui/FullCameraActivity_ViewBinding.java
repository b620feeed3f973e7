/*
 * Binds a FullCameraActivity to its view tree. The constructor looks up the camera view, touch
 * view and root view by id and stores them on the activity, and unbind nulls them so the activity
 * no longer holds the views. No click handlers are wired.
 */
package com.branerex.panocamera.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branerex.pano.R;
import com.branerex.panocamera.camera.CameraView;
import com.branerex.panocamera.view.TouchView;

public class FullCameraActivity_ViewBinding implements Unbinder {
  public FullCameraActivity target;

  public FullCameraActivity_ViewBinding(FullCameraActivity target, View source) {
    this.target = target;

    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    target.mTouchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'mTouchView'", TouchView.class);
    // The root view is stored as a plain View, so no type check is done on it.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
  }

  @Override
  public void unbind() {
    FullCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.mTouchView = null;
    target.mRootView = null;
  }
}
