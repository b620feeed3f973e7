/*
 * Binds a PurchaseActivity to its view tree. Eleven views are stored on the activity: the price
 * and description labels, the pro button, the praise text, icons and input, and two layouts. Five
 * clickable views (pro button, back, copy, save, commit) all send clicks to onViewClicked. Only
 * the pro button is both stored on the activity and clickable. The other four are kept just in
 * this object, so unbind can remove their listeners after clearing the activity's fields.
 */
package com.branerex.panocamera.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Null after the first unbind; that is how a repeated unbind is detected and rejected.
   */
  public PurchaseActivity target;

  public View viewIvBack;

  public View viewBtnGetPro;

  public View viewTvCopy;

  public View viewTvSave;

  public View viewTvCommit;

  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPriceOri = Utils.findRequiredViewAsType(source, R.id.tv_price_ori, "field 'mTvPriceOri'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPermanent = Utils.findRequiredViewAsType(source, R.id.tv_permanent, "field 'mTvPermanent'", TextView.class);
    // One lookup feeds both the field and the click binding, and castView throws if the view is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.btn_get_pro, "field 'mBtnPro' and method 'onViewClicked'");
    target.mBtnPro = Utils.castView(view, R.id.btn_get_pro, "field 'mBtnPro'", Button.class);
    viewBtnGetPro = view;
    // The debouncing listener drops repeat taps that arrive before its posted re-enable runs, so a
    // quick double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
    target.mIvTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'mIvTip'", ImageView.class);
    target.mEtPraise = Utils.findRequiredViewAsType(source, R.id.et_praise, "field 'mEtPraise'", EditText.class);
    target.mLlDes = Utils.findRequiredViewAsType(source, R.id.ll_des, "field 'mLlDes'", LinearLayout.class);
    // Back, copy, save and commit need only click handling, so they are found as plain View and
    // are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    viewTvCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // All five clickable views share onViewClicked, which receives the clicked view and must
    // choose the action from it.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    viewTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled through the local target, because this.target was already
    // set to null above.
    target.mTvPriceOri = null;
    target.mTvPrice = null;
    target.mTvPermanent = null;
    target.mBtnPro = null;
    target.mLlContainer = null;
    target.mTvDesc = null;
    target.mTvPraise = null;
    target.mIvPraise = null;
    target.mIvTip = null;
    target.mEtPraise = null;
    target.mLlDes = null;

    // The listener is detached through viewBtnGetPro, because the activity's mBtnPro was nulled
    // above.
    viewBtnGetPro.setOnClickListener(null);
    viewBtnGetPro = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCopy.setOnClickListener(null);
    viewTvCopy = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
  }
}
