/*
 * Binds a PanoramaPreviewActivity to its view tree. The panorama view and progress indicator are
 * stored on the activity. The back and save views, which the activity does not keep, send clicks
 * to onViewClicked. unbind clears the two activity fields, then detaches both listeners through
 * viewIvBack and viewTvSave.
 */
package com.branerex.panocamera.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;
import com.branerex.panocamera.progress.AVLoadingIndicatorView;
import com.branerex.panocamera.view.PanoView;

public class PanoramaPreviewActivity_ViewBinding implements Unbinder {
  public PanoramaPreviewActivity target;

  public View viewIvBack;

  public View viewTvSave;

  public PanoramaPreviewActivity_ViewBinding(final PanoramaPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.mPanoView = Utils.findRequiredViewAsType(source, R.id.pano_view, "field 'mPanoView'", PanoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", AVLoadingIndicatorView.class);
    // Found without a type, because only its click listener is needed; a missing id still throws.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    viewTvSave = view;
    // Both listeners call the same onViewClicked, so the handler has to decide from the passed
    // view which action to take.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PanoramaPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanoView = null;
    target.mProgressBar = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
