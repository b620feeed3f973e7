/*
 * Links HelpGuideDialog's tv_close view to its onViewClick handler and undoes that link on unbind.
 * The constructor runs on the UI thread against an already inflated view tree, because the view is
 * looked up as required. unbind may run only once; a second call throws.
 */
package com.branerex.panocamera.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;

public class HelpGuideDialog_ViewBinding implements Unbinder {
    private HelpGuideDialog target;

    private View viewTvClose;

    @UiThread
    public HelpGuideDialog_ViewBinding(final HelpGuideDialog target, View source) {
        this.target = target;

        View view;
        // Throws if tv_close is absent from source; the description names the bound method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClick'");
        viewTvClose = view;
        // The debouncing listener drops rapid repeated taps before onViewClick is reached.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewTvClose.setOnClickListener(null);
        viewTvClose = null;


    }
}
