/*
 * Connects a SettingDialog to its layout. The constructor finds each required view in the source
 * view, casts it into the dialog's fields and sends clicks on five views to onViewClicked through
 * debouncing listeners. The clickable views are also kept here so that unbind can remove their
 * listeners later. unbind clears the dialog's view fields and its own references, and may run only
 * once for each instance.
 */
package com.branerex.panocamera.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;
import com.branerex.panocamera.view.ShSwitchView;

import org.angmarch.views.NiceSpinner;

public class SettingDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; the check there uses this to detect a second call.
   */
  public SettingDialog target;

  /**
   * This field and the four below are kept only so unbind can detach their click listeners.
   */
  public View viewUserProtocol;

  public View viewPrivacy;

  public View viewBack;

  public View viewVersion;

  public View viewFeedback;

  /**
   * Each lookup throws when its id is missing or has the wrong type, and the message names the
   * field or method, so the layout must contain every id used here.
   */
  public SettingDialog_ViewBinding(SettingDialog target, View source) {
    this.target = target;

    View view;
    target.mSpinnerResolution = Utils.findRequiredViewAsType(source, R.id.spinner_resolution, "field 'mSpinnerResolution'", NiceSpinner.class);
    target.mSpinnerRatio = Utils.findRequiredViewAsType(source, R.id.spinner_ratio, "field 'mSpinnerRatio'", NiceSpinner.class);
    target.mSwitchButtonSound = Utils.findRequiredViewAsType(source, R.id.switch_button_sound, "field 'mSwitchButtonSound'", ShSwitchView.class);
    target.mSwitchPreview = Utils.findRequiredViewAsType(source, R.id.switch_preview, "field 'mSwitchPreview'", ShSwitchView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvVersionTitle = Utils.findRequiredViewAsType(source, R.id.tv_version_title, "field 'mTvVersionTitle'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast into the field and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'mTvProtocol' and method 'onViewClicked'");
    target.mTvProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'mTvProtocol'", TextView.class);
    viewUserProtocol = view;
    // DebouncingOnClickListener drops a click that follows too soon after one it has already
    // handled, so a fast double tap opens the text dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'mTvPrivacy' and method 'onViewClicked'");
    target.mTvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_back has no field in the dialog; only its click is wired.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_version, "method 'onViewClicked'");
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field cleanup, so any later call fails at the check above.
    this.target = null;

    target.mSpinnerResolution = null;
    target.mSpinnerRatio = null;
    target.mSwitchButtonSound = null;
    target.mSwitchPreview = null;
    target.mTvVersion = null;
    target.mTvVersionTitle = null;
    target.mTvProtocol = null;
    target.mTvPrivacy = null;

    // Removing the listeners stops these views from calling back into the dialog after unbinding.
    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
