/*
 * Binds a TopControlView to its layout. Six controls (grid, image resolution, video resolution,
 * help, settings, flash) are each looked up by id, stored in target's field, and given a
 * debouncing click listener. That listener forwards to target.onViewClicked, which tells them
 * apart by the view passed in. Three placeholder views are bound as fields only, with no listener.
 * unbind may run once: it nulls all nine target fields and detaches each listener through the view
 * references this class keeps.
 */
package com.branerex.panocamera.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;

public class TopControlView_ViewBinding implements Unbinder {
    public TopControlView target;

    /**
     * One of six retained references, each the same view as a target field. They survive target's
     * fields being nulled, so unbind can still clear the listeners.
     */
    public View viewSivGrid;

    public View viewTvResolution;

    public View viewTvVideoResolution;

    public View viewSivHelp;

    public View viewSivSettings;

    public View viewSivFlash;

    public TopControlView_ViewBinding(final TopControlView target, View source) {
        this.target = target;

        // Reused for each clickable control in turn. Every listener passes the clicked view v on,
        // so one handler on the target serves all six controls.
        View view;
        // findRequiredView throws IllegalStateException when the id is absent, quoting the
        // description in its message. castView likewise throws if the view is not a
        // StateImageView.
        view = Utils.findRequiredView(source, R.id.siv_grid, "field 'mSivGrid' and method 'onViewClicked'");
        target.mSivGrid = Utils.castView(view, R.id.siv_grid, "field 'mSivGrid'", StateImageView.class);
        viewSivGrid = view;
        // Debouncing drops a second click fired in the same main-thread cycle, so a double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same lookup, cast and listener pattern as the grid icon, here with a TextView cast.
        view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'mTvImageResolution' and method 'onViewClicked'");
        target.mTvImageResolution = Utils.castView(view, R.id.tv_resolution, "field 'mTvImageResolution'", TextView.class);
        viewTvResolution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_video_resolution, "field 'mTvVideoResolution' and method 'onViewClicked'");
        target.mTvVideoResolution = Utils.castView(view, R.id.tv_video_resolution, "field 'mTvVideoResolution'", TextView.class);
        viewTvVideoResolution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_help, "field 'mSivHelp' and method 'onViewClicked'");
        target.mSivHelp = Utils.castView(view, R.id.siv_help, "field 'mSivHelp'", StateImageView.class);
        viewSivHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_settings, "field 'mSivSettings' and method 'onViewClicked'");
        target.mSivSettings = Utils.castView(view, R.id.siv_settings, "field 'mSivSettings'", StateImageView.class);
        viewSivSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_flash, "field 'mSivFlash' and method 'onViewClicked'");
        target.mSivFlash = Utils.castView(view, R.id.siv_flash, "field 'mSivFlash'", StateImageView.class);
        viewSivFlash = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three are looked up as plain Views with no cast and no listener. unbind therefore
        // nulls them but has nothing to detach.
        target.mEmptyFlash = Utils.findRequiredView(source, R.id.empty_flash, "field 'mEmptyFlash'");
        target.mEmptyImageResolution = Utils.findRequiredView(source, R.id.empty_resolution, "field 'mEmptyImageResolution'");
        target.mEmptyVideoResolution = Utils.findRequiredView(source, R.id.empty_video_resolution, "field 'mEmptyVideoResolution'");
    }

    @Override
    public void unbind() {
        TopControlView target = this.target;
        // Nulling this.target before the fields makes a second unbind throw instead of working on
        // an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSivGrid = null;
        target.mTvImageResolution = null;
        target.mTvVideoResolution = null;
        target.mSivHelp = null;
        target.mSivSettings = null;
        target.mSivFlash = null;
        target.mEmptyFlash = null;
        target.mEmptyImageResolution = null;
        target.mEmptyVideoResolution = null;

        // Listeners are removed through the kept references because target's fields were already
        // nulled above.
        viewSivGrid.setOnClickListener(null);
        viewSivGrid = null;
        viewTvResolution.setOnClickListener(null);
        viewTvResolution = null;
        viewTvVideoResolution.setOnClickListener(null);
        viewTvVideoResolution = null;
        viewSivHelp.setOnClickListener(null);
        viewSivHelp = null;
        viewSivSettings.setOnClickListener(null);
        viewSivSettings = null;
        viewSivFlash.setOnClickListener(null);
        viewSivFlash = null;
    }
}
