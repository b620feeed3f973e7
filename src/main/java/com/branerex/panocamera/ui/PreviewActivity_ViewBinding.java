/*
 * Binds a PreviewActivity to its view tree. The constructor stores 18 views on the activity, among
 * them the pager, the image info panel with its path, width, height and size labels, the filter
 * list and frame, and the crop view with its radio group. It also routes eleven clickable views to
 * the single handler onViewClicked. Three of those (crop, filter, magic) are also stored on the
 * activity; the other eight are held only in this object's fields. unbind nulls the activity's
 * fields, then clears all eleven listeners, and a second call throws.
 */
package com.branerex.panocamera.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cropview.simplecropview.CropImageView;
import com.branerex.pano.R;
import com.branerex.panocamera.progress.AVLoadingIndicatorView;
import com.branerex.panocamera.view.UnscrollViewPager;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which nulls it and so makes any second call
   * throw.
   */
  public PreviewActivity target;

  /**
   * Each view field of this kind is this object's own reference to a clickable view, used by
   * unbind to remove its listener.
   */
  public View viewIvBack;

  public View viewIvCrop;

  public View viewIvFilter;

  public View viewTvMagic;

  public View viewIvShare;

  public View viewIvDelete;

  public View viewIvInfo;

  public View viewIvCloseFilter;

  public View viewIvSaveFilter;

  public View viewIvCloseCrop;

  public View viewIvSaveCrop;

  /**
   * Lookups run in order and all are required. A missing id or a wrong type throws and stops
   * construction, leaving the earlier fields already set on the activity.
   */
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", UnscrollViewPager.class);
    target.mNothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'mNothing'", LinearLayout.class);
    target.mLlImageInfo = Utils.findRequiredViewAsType(source, R.id.ll_image_info, "field 'mLlImageInfo'", LinearLayout.class);
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mTvPath'", TextView.class);
    target.mTvWidth = Utils.findRequiredViewAsType(source, R.id.tv_width, "field 'mTvWidth'", TextView.class);
    target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mTopButton = Utils.findRequiredView(source, R.id.top_button, "field 'mTopButton'");
    // Crop, filter and magic are stored as plain View without a cast, and the same object receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_crop, "field 'mIvCrop' and method 'onViewClicked'");
    target.mIvCrop = view;
    viewIvCrop = view;
    // The listener captures the final target parameter, so clicks reach the activity even though
    // the local view variable is reassigned below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'mIvFilter' and method 'onViewClicked'");
    target.mIvFilter = view;
    viewIvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_magic, "field 'mTvMagic' and method 'onViewClicked'");
    target.mTvMagic = view;
    viewTvMagic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBottomButton = Utils.findRequiredView(source, R.id.bottom_button, "field 'mBottomButton'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFrameLayoutFilter = Utils.findRequiredViewAsType(source, R.id.fl_filter, "field 'mFrameLayoutFilter'", FrameLayout.class);
    // The typed lookups use findRequiredViewAsType, which checks the view's class as well as its
    // id.
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
    target.mLlCrop = Utils.findRequiredViewAsType(source, R.id.ll_crop, "field 'mLlCrop'", LinearLayout.class);
    target.mRadioGroupCrop = Utils.findRequiredViewAsType(source, R.id.rg_crop, "field 'mRadioGroupCrop'", RadioGroup.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", AVLoadingIndicatorView.class);
    // The eight remaining clickable views are found only for their listeners and are not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its posted re-enable
    // runs, so a double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info, "method 'onViewClicked'");
    viewIvInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_filter, "method 'onViewClicked'");
    viewIvCloseFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save_filter, "method 'onViewClicked'");
    viewIvSaveFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_crop, "method 'onViewClicked'");
    viewIvCloseCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save_crop, "method 'onViewClicked'");
    viewIvSaveCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared the activity holds no bound view. The view fields of this object
    // still do until their listeners are removed below.
    target.mViewPager = null;
    target.mNothing = null;
    target.mLlImageInfo = null;
    target.mTvPath = null;
    target.mTvWidth = null;
    target.mTvHeight = null;
    target.mTvSize = null;
    target.mTopButton = null;
    target.mIvCrop = null;
    target.mIvFilter = null;
    target.mTvMagic = null;
    target.mBottomButton = null;
    target.mRecyclerView = null;
    target.mFrameLayoutFilter = null;
    target.mCropImageView = null;
    target.mLlCrop = null;
    target.mRadioGroupCrop = null;
    target.mProgressBar = null;

    // All eleven listeners set in the constructor are removed here, and each view field is nulled
    // right after its listener.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvCrop.setOnClickListener(null);
    viewIvCrop = null;
    viewIvFilter.setOnClickListener(null);
    viewIvFilter = null;
    viewTvMagic.setOnClickListener(null);
    viewTvMagic = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewIvInfo.setOnClickListener(null);
    viewIvInfo = null;
    viewIvCloseFilter.setOnClickListener(null);
    viewIvCloseFilter = null;
    viewIvSaveFilter.setOnClickListener(null);
    viewIvSaveFilter = null;
    viewIvCloseCrop.setOnClickListener(null);
    viewIvCloseCrop = null;
    viewIvSaveCrop.setOnClickListener(null);
    viewIvSaveCrop = null;
  }
}
