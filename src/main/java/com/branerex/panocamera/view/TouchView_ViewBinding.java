/*
 * Binds six child views of a TouchView by id and type into the target's fields, with no click
 * handling. unbind clears them once and throws IllegalStateException on a repeat call.
 */
package com.branerex.panocamera.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branerex.pano.R;

public class TouchView_ViewBinding implements Unbinder {
    public TouchView target;

    public TouchView_ViewBinding(TouchView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from source or the view is
        // not of the given class, so the layout must contain all six.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
        target.mIvFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
        target.mSeekBarLeft = Utils.findRequiredViewAsType(source, R.id.meter_light_left, "field 'mSeekBarLeft'", VerticalSeekBar.class);
        target.mSeekBarRight = Utils.findRequiredViewAsType(source, R.id.meter_light_right, "field 'mSeekBarRight'", VerticalSeekBar.class);
        target.mTvZoom = Utils.findRequiredViewAsType(source, R.id.tv_zoom_ratio, "field 'mTvZoom'", TextView.class);
        target.mTvAeLock = Utils.findRequiredViewAsType(source, R.id.tv_ae_lock, "field 'mTvAeLock'", TextView.class);
    }

    @Override
    public void unbind() {
        TouchView target = this.target;
        // The guard runs before any field is nulled, so a repeated call throws and leaves the
        // target untouched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mIvFocus = null;
        target.mSeekBarLeft = null;
        target.mSeekBarRight = null;
        target.mTvZoom = null;
        target.mTvAeLock = null;
    }
}
