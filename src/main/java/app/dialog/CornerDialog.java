package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.branerex.panocamera.R;
import com.branerex.panocamera.base.BaseDialog;

/**
 * Fixed, non-cancelable 800×800 dialog anchored at the window's top-left corner, whose content
 * comes from the corner layout and whose close button is the only view wired to dismiss it.
 */
public class CornerDialog extends BaseDialog {


    public CornerDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        // With back and outside-touch cancellation both off, the close button is the only
        // user-facing way to dismiss it.
        setCancelable(false);
        getWindow().setGravity(Gravity.TOP|Gravity.LEFT);
    }

    @Override
    public boolean requestFullScreen() {
        return false;
    }

    @Override
    public Size getSize() {
        // Returns the same 800 by 800 values on every call, independent of screen density.
        return new Size(800, 800);
    }


    @Override
    public View getView() {
        return LayoutInflater.from(mContext).inflate(R.layout.dialog_corner, null, false);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.corner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
