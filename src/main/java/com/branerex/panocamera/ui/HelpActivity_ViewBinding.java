/*
 * Binds a HelpActivity to its view tree. Six views (the video view, the centre play icon, the
 * current and total time labels, the seek bar and the control frame) are stored on the activity.
 * Both the centre play icon and the back view send clicks to onViewClick. The back view is not
 * stored on the activity; only viewIvBack keeps it, so that unbind can detach its listener.
 */
package com.branerex.panocamera.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;
import com.player.videoplayer.player.VideoView;

public class HelpActivity_ViewBinding implements Unbinder {
  public HelpActivity target;

  public View viewIvBack;

  public View viewIvPlayCenter;

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    // One lookup serves both the mIvCenter field and the click binding, so both refer to the same
    // view object.
    view = Utils.findRequiredView(source, R.id.iv_play_center, "field 'mIvCenter' and method 'onViewClick'");
    target.mIvCenter = Utils.castView(view, R.id.iv_play_center, "field 'mIvCenter'", ImageView.class);
    viewIvPlayCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mCurrTime = Utils.findRequiredViewAsType(source, R.id.curr_time, "field 'mCurrTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextView.class);
    target.mFlControl = Utils.findRequiredViewAsType(source, R.id.fl_control, "field 'mFlControl'", FrameLayout.class);
    // The back view needs only a click binding, so it is found without a type cast, but a missing
    // id still throws.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mIvCenter = null;
    target.mCurrTime = null;
    target.mSeekBar = null;
    target.mTotalTime = null;
    target.mFlControl = null;

    viewIvPlayCenter.setOnClickListener(null);
    viewIvPlayCenter = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
