/*
 * Dismissible prompt built on the same base dialog hooks: it supplies a prompt layout, a size read
 * from dimension resources and a close button handler, and lets back and outside touches cancel
 * it.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;

import com.branerex.panocamera.R;
import com.branerex.panocamera.base.BaseDialog;

/**
 * 提示对话框
 */
public class PromptDialog extends BaseDialog {
    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    public boolean requestFullScreen() {
        return false;
    }

    @Override
    public Size getSize() {
        // getDimensionPixelSize converts both dimensions to whole pixels for the current density.
        return new Size(mContext.getResources().getDimensionPixelSize(R.dimen.prompt_dialog_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.prompt_dialog_height));
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mContext).inflate(R.layout.dialog_prompt, null, false);
    }

    @Override
    public void initView(View view) {
        // Looked up through the dialog, not the passed view, so the content view must already be
        // attached when initView runs.
        findViewById(R.id.prompt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

}
