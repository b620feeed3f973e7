/*
 * Binds a TimeLapseView to its layout. The constructor looks up each required child view by id in
 * source and stores it in the matching field of target. Clicks on the show/hide icon go to
 * target.onViewClick through a debouncing listener. unbind reverses this once, nulling every bound
 * field and detaching the click listener; a second call throws IllegalStateException.
 */
package com.branerex.panocamera.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;

public class TimeLapseView_ViewBinding implements Unbinder {
  public TimeLapseView target;

  /**
   * Kept apart from target.ivShowHide so unbind can still reach the view to remove its click
   * listener after the target's fields are cleared.
   */
  public View viewIvShowHide;

  public TimeLapseView_ViewBinding(final TimeLapseView target, View source) {
    this.target = target;

    View view;
    target.tvInterval = Utils.findRequiredViewAsType(source, R.id.tv_time_interval, "field 'tvInterval'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_time_duration, "field 'tvDuration'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_time_result, "field 'tvResult'", TextView.class);
    // Looked up as a plain View first because the same reference serves both the typed field and
    // the click listener. A missing id throws IllegalStateException whose message quotes the
    // description given here.
    view = Utils.findRequiredView(source, R.id.iv_show_hide, "field 'ivShowHide' and method 'onViewClick'");
    target.ivShowHide = Utils.castView(view, R.id.iv_show_hide, "field 'ivShowHide'", ImageView.class);
    viewIvShowHide = view;
    // DebouncingOnClickListener ignores a repeat click that arrives in the same main-thread cycle,
    // so a quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mIntervalWheel = Utils.findRequiredViewAsType(source, R.id.longan_timelapse2_interval_wheel, "field 'mIntervalWheel'", WheelHorizontalView.class);
    target.mDurationWheel = Utils.findRequiredViewAsType(source, R.id.longan_timelapse2_duration_wheel, "field 'mDurationWheel'", WheelHorizontalView.class);
    target.mLlTotal = Utils.findRequiredViewAsType(source, R.id.ll_total, "field 'mLlTotal'", LinearLayout.class);
    target.timeSet = Utils.findRequiredViewAsType(source, R.id.ll_time_set, "field 'timeSet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeLapseView target = this.target;
    // Clearing this.target before anything else makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInterval = null;
    target.tvDuration = null;
    target.tvResult = null;
    target.ivShowHide = null;
    target.mIntervalWheel = null;
    target.mDurationWheel = null;
    target.mLlTotal = null;
    target.timeSet = null;

    viewIvShowHide.setOnClickListener(null);
    viewIvShowHide = null;
  }
}
