/*
 * Bottom sheet that lets the user pick one of three panorama modes and reports the choice as an
 * int code through ModeSelectListener. Callers use show(type, listener), so both are stored before
 * onCreate reads type; plain show() leaves type at 0 and no listener. onCreate inflates and binds
 * the layout, hides the arc row when type is 1, then styles the window full width at the bottom. A
 * click maps the tapped row to a code, dismisses, then notifies the listener.
 */
package com.branerex.panocamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branerex.pano.R;

import java.util.Objects;

public class PanoSelectDialog extends Dialog {

    @BindView(R.id.ll_mode_arc)
    LinearLayout mLlArc;
    /**
     * Starts at 0, the curve code, and keeps the last chosen value between shows.
     */
    private int selectedMode = 0;
    private ModeSelectListener modeListener;
    private int type;

    public PanoSelectDialog(Context context) {
        super(context);
    }

    public void show(int type,ModeSelectListener listener) {
        this.type = type;
        modeListener = listener;
        show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pano_select);
        ButterKnife.bind(this);
        // Dialog.onCreate runs only on the first show, so showing the same instance again with
        // another type does not change the arc row's visibility.
        if(type == 1){
            mLlArc.setVisibility(View.GONE);
        }
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        //指定为充满模式
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(mParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Objects.requireNonNull(getWindow()).setWindowAnimations(R.style.BottomDialogAnimations);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @OnClick({R.id.ll_mode_plane,R.id.ll_mode_curve,R.id.ll_mode_arc})
    public void onViewClick(View view) {
        // Codes: plane gives 3, curve gives 0, arc gives 2; no row yields 1.
        switch (view.getId()) {
            case R.id.ll_mode_plane:
                selectedMode = 3;
                break;
            case R.id.ll_mode_curve:
                selectedMode = 0;
                break;
            case R.id.ll_mode_arc:
                selectedMode = 2;
                break;

        }
        // Dismisses before notifying; with a null listener the tap only closes the sheet.
        dismiss();
        if (modeListener != null) {
            modeListener.onModeSelected(selectedMode);
        }
    }

    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }
}
