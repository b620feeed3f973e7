/*
 * Binds PanoSelectDialog's three mode rows to its onViewClick handler and assigns the arc row to
 * mLlArc, which onCreate needs in order to hide that row. Each row is looked up as required, so a
 * layout missing any of the three ids throws during binding. References to every row are kept so
 * unbind can detach their listeners. unbind clears the field and drops the target, and a second
 * call throws.
 */
package com.branerex.panocamera.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;

public class PanoSelectDialog_ViewBinding implements Unbinder {
    private PanoSelectDialog target;

    private View viewLlModeArc;
    private View viewLlModeCurve;
    private View viewLlModePlane;

    @UiThread
    public PanoSelectDialog_ViewBinding(final PanoSelectDialog target, View source) {
        this.target = target;

        View view;
        // The arc row serves both a field and a click method, so it is found once and then cast;
        // the description lists both for error messages.
        view = Utils.findRequiredView(source, R.id.ll_mode_arc, "field 'mLlArc' and method 'onViewClick'");
        // Throws if the view exists but is not a LinearLayout.
        target.mLlArc = Utils.castView(view, R.id.ll_mode_arc, "field 'mLlArc'", LinearLayout.class);
        viewLlModeArc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mode_curve, "method 'onViewClick'");
        viewLlModeCurve = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mode_plane, "method 'onViewClick'");
        viewLlModePlane = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is nulled, so the dialog's mLlArc can still be
        // cleared afterwards.
        PanoSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlArc = null;

        viewLlModeArc.setOnClickListener(null);
        viewLlModeArc = null;
        viewLlModeCurve.setOnClickListener(null);
        viewLlModeCurve = null;
        viewLlModePlane.setOnClickListener(null);
        viewLlModePlane = null;
    }
}
