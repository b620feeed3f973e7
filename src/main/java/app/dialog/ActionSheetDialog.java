/*
 * Bottom-anchored option sheet: showOptions stores a mode and a listener, then shows the dialog;
 * onCreate inflates the layout, wires the three option views to onClick and, for mode 1, hides one
 * of them. A click records the chosen option number, dismisses the sheet and then reports that
 * number to the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.branerex.panocamera.R;

import java.util.Objects;

/**
 * 底部弹出的选项对话框
 */
public class ActionSheetDialog extends Dialog implements View.OnClickListener {


    public final Context context;
    public LinearLayout optionsLayout;
    /**
     * Starts at 0 and keeps its last value when a click comes from a view not matched in onClick.
     */
    public int selected = 0;
    public int mode;
    public SelectionListener listener;

    /**
     * ActionSheet 按钮回调
     * 点击回调接口
     */
    public interface SelectionListener {
        void onOptionSelected(int selected);
    }

    public ActionSheetDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 绑定点击事件
     * 绑定按钮点击事件
     */
    public final void bindViews() {
        optionsLayout = findViewById(R.id.sheet_option_2);

        findViewById(R.id.sheet_option_0).setOnClickListener(this);
        findViewById(R.id.sheet_option_3).setOnClickListener(this);
        findViewById(R.id.sheet_option_2).setOnClickListener(this);
    }

    /**
     * The mode must be set before the first show, because onCreate, which reads it, runs only once
     * for this dialog.
     */
    public void showOptions(int mode, SelectionListener listener) {
        this.mode = mode;
        this.listener = listener;

        show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.sheet_option_0) {
            selected = 0;
        } else if (id == R.id.sheet_option_3) {
            selected = 3;
        } else if (id == R.id.sheet_option_2) {
            selected = 2;

        }

        // The sheet is dismissed before the listener is told; with a null listener a click just
        // closes the sheet.
        dismiss();

        if (listener != null) {
            listener.onOptionSelected(selected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        bindViews();

        // mode 为 1 时隐藏该选项
        if (mode == 1) {
            optionsLayout.setVisibility(View.GONE);
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        // A transparent window background lets only the layout's own drawing show, full width at
        // the bottom of the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Objects.requireNonNull(window);
        window.setWindowAnimations(R.style.action_sheet_animation);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
