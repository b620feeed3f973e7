/*
 * Binds a FeedBackDialog to its view tree. The constructor fills the dialog's two EditText fields
 * by id and routes commit clicks to onViewClick, and unbind clears them again.
 */
package com.branerex.panocamera.leancloud;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;

public class FeedBackDialog_ViewBinding implements Unbinder {
  public FeedBackDialog target;

  public View viewTvCommit;

  public FeedBackDialog_ViewBinding(final FeedBackDialog target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_feed_back, "field 'mEditText'", EditText.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
    // The commit view is needed only for its click listener, so this object holds it in
    // viewTvCommit rather than the dialog, which lets unbind detach it later.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClick'");
    viewTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackDialog target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mEtContact = null;

    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
  }
}
