/*
 * Binds a GalleryActivity to its view tree. The constructor stores six views on the activity and
 * routes three of them (select, back, delete) to the single handler onViewClicked, which gets the
 * clicked view and must tell them apart from it. Each clickable view is also kept in a field of
 * this object, so unbind can remove its listener after it has nulled the activity's fields. unbind
 * works only once.
 */
package com.branerex.panocamera.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;
import com.branerex.panocamera.progress.AVLoadingIndicatorView;
import com.branerex.panocamera.view.StateImageView;

public class GalleryActivity_ViewBinding implements Unbinder {
  public GalleryActivity target;

  /**
   * Refers to the same view as the activity's mTvSelect; it is held here so unbind can detach the
   * listener after that field is nulled.
   */
  public View viewTvSelect;

  public View viewIvBack;

  public View viewIvDelete;

  public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
    this.target = target;

    View view;
    target.mNothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'mNothing'", LinearLayout.class);
    // findRequiredView throws IllegalStateException, quoting this description, if the layout lacks
    // the id. castView then checks that the view is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'mTvSelect' and method 'onViewClicked'");
    target.mTvSelect = Utils.castView(view, R.id.tv_select, "field 'mTvSelect'", TextView.class);
    viewTvSelect = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before its posted re-enable runs,
    // so rapid taps give a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", StateImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", StateImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNothing = null;
    target.mTvSelect = null;
    target.mRecyclerView = null;
    target.mIvBack = null;
    target.mIvDelete = null;
    target.mProgressBar = null;

    // Listeners are removed through this object's own references, because the activity's matching
    // fields were already nulled above.
    viewTvSelect.setOnClickListener(null);
    viewTvSelect = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
