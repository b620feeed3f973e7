/*
 * A dialog whose two fields ButterKnife binds in onCreate. The commit click trims both fields and
 * rejects empty feedback with a toast. Otherwise it passes them with Build.MODEL to
 * FeedbackService.save and toasts either failure or thanks.
 */
package com.branerex.panocamera.leancloud;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leancloud.FeedbackService;

import com.branerex.pano.R;

/**
 * Feedback form: the text and an optional contact go to the feedback backend with the device
 * model.
 */
public class FeedBackDialog extends Dialog {
    @BindView(R.id.et_feed_back)
    public EditText mEditText;
    @BindView(R.id.et_contact)
    public EditText mEtContact;

    public FeedBackDialog(Context context) {
        super(context, R.style.c);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        // Must follow setContentView, because binding looks up the ids in the inflated layout;
        // until it runs, both fields are null.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_commit)
    public void onViewClick(View view) {
        String content = mEditText.getText().toString().trim();
        // Input that is only whitespace trims to empty and is rejected the same way.
        if (content.isEmpty()) {
            Toast.makeText(getContext(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // save's boolean result decides the outcome. On false the dialog stays open with the text
        // kept, so the user can try again.
        if (!FeedbackService.save(getContext(), FeedbackService.KIND_FEEDBACK, content,
                mEtContact.getText().toString().trim(), Build.MODEL)) {
            Toast.makeText(getContext(), R.string.feedback_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getContext(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
        // The dialog is kept by its opener and shown again later, so it opens empty next time.
        mEditText.setText("");
        // Only the feedback text is cleared, so the contact field is still filled the next time
        // the dialog opens.
        dismiss();
    }
}
