/*
 * Shows a help dialog with a fixed 800 by 800 size, inflated from its own layout and placed at the
 * top-left of the window. The size, content-view and style hooks are overridden for BaseDialog.
 * Back key and outside touch are both disabled, so the close view, wired through the generated
 * binding, is the only way to dismiss it.
 */
package com.branerex.panocamera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.OnClick;

import com.branerex.pano.R;

import app.core.ui.base.BaseDialog;

public class HelpGuideDialog extends BaseDialog {

    public HelpGuideDialog(Context context) {
        super(context);
    }

    @Override
    public Size getDialogSize() {
        // Raw numbers with no density conversion here, unlike PrivacyDialog, which reads dimension
        // resources.
        return new Size(800, 800);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_help_guide, null);
    }

    @Override
    public boolean useDefaultStyle() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不允许通过返回键取消
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Both cancel paths are turned off just above, so tv_close is the only exit.
        getWindow().setGravity(Gravity.TOP|Gravity.LEFT);
    }

    @OnClick({R.id.tv_close})
    public void onViewClick(View view) {
        switch (view.getId()) {


            case R.id.tv_close:
                dismiss();
                break;

        }
    }
}
