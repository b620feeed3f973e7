/*
 * Finds PrivacyDialog's message TextView and its cancel and confirm buttons, assigns the TextView
 * to mTvMessage and routes both button clicks through onViewClick. All three ids are required, so
 * binding throws if any is missing or if tv_message is not a TextView. unbind nulls the field and
 * detaches both listeners; it may run once, and a second call throws.
 */
package com.branerex.panocamera.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branerex.pano.R;

public class PrivacyDialog_ViewBinding implements Unbinder {
    private PrivacyDialog target;

    private View viewBtnDialogCancel;
    private View viewBtnDialogConfirm;

    @UiThread
    public PrivacyDialog_ViewBinding(final PrivacyDialog target, View source) {
        this.target = target;

        View view;
        // Looks up and casts in one step; showAgreement writes the message into this field.
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "method 'onViewClick'");
        viewBtnDialogCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "method 'onViewClick'");
        viewBtnDialogConfirm = view;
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
        // A local copy lets the dialog's field be cleared after this.target is nulled.
        PrivacyDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMessage = null;

        viewBtnDialogCancel.setOnClickListener(null);
        viewBtnDialogCancel = null;
        viewBtnDialogConfirm.setOnClickListener(null);
        viewBtnDialogConfirm = null;
    }
}
