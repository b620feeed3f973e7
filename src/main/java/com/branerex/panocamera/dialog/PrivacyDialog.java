/*
 * Modal consent dialog that shows a message containing two tappable terms, the user agreement and
 * the privacy policy, and reports the user's choice through an AgreementListener. showAgreement is
 * the entry point: it calls show() before writing to mTvMessage, builds the message from plain
 * text and two clickable spans, and stores the listener last. Tapping a term opens a new
 * MessageDialog with that document's text. The cancel and confirm buttons each notify the
 * listener, if set, and then dismiss.
 */
package com.branerex.panocamera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.branerex.pano.R;

import app.core.ui.base.BaseDialog;
import app.core.ui.listener.AgreementListener;
import app.core.ui.widget.MessageDialog;

public class PrivacyDialog extends BaseDialog {

    @BindView(R.id.tv_message)
    TextView mTvMessage;
    private AgreementListener agreementListener;

    /**
     * Shared by both term spans, so a tap on one term also blocks a tap on the other for 500 ms.
     * It starts at 0, so the first tap always passes. It is updated only when a tap is accepted.
     */
    private long lastClickTime;

    public PrivacyDialog(Context context) {
        super(context);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不允许通过返回键取消
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @OnClick({R.id.btn_dialog_cancel, R.id.btn_dialog_confirm})
    public void onViewClick(View view) {
        // The listener is called before dismiss. If the dialog was shown without showAgreement,
        // the listener is null and either button simply closes it.
        switch (view.getId()) {

            case R.id.btn_dialog_cancel:
                if(agreementListener != null){
                    agreementListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_dialog_confirm:
                if(agreementListener != null){
                    agreementListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
    }

    @Override
    public Size getDialogSize() {
        // Read from dimension resources, so the size scales with screen density, unlike
        // HelpGuideDialog's fixed 800 by 800.
        return new Size(context.getResources().getDimensionPixelSize(R.dimen.dp_250),
                context.getResources().getDimensionPixelSize(R.dimen.dp_260));
    }

    @Override
    public boolean useDefaultStyle() {
        return false;
    }
    public void showAgreement(AgreementListener listener){
        show();
        // The span covers the range 0 to length, so every character of the term is clickable.
        SpannableString agreementString = new SpannableString("用户协议");
        agreementString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 忽略 500 毫秒内的重复点击
                long now = System.currentTimeMillis();
                // Example: taps at 1000 ms and 1300 ms differ by 300, so the second returns early;
                // a tap at 1600 ms differs from the accepted 1000 by 600 and opens the dialog.
                if (now - lastClickTime < 500) return;
                lastClickTime = now;
                // A fresh MessageDialog is built on each accepted tap.
                new MessageDialog(context).showMessage("用户协议",
                        "本应用完全由公司（Example Studio Inc.）自主研发,一切解释权归本公司，请您仔细阅读以下条款：\n\n"
                                + "1.用户须通过合法渠道（包括但不限于各大应用市场）下载、安装并使用本应用，这是您获得本应用使用授权的前提。\n\n"
                                + "2.使用本应用时产生的通讯流量费用由用户自行承担。\n\n"
                                + "3.本公司有权随时对本应用提供的服务内容等进行调整，包括但不限于增加、删除、修改本应用服务内容，一旦本应用的服务内容发生增加、删除、修改，本应用将在相关页面上进行提示。");
            }
        }, 0, agreementString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString policyString = new SpannableString("隐私政策");
        policyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                long now = System.currentTimeMillis();
                if (now - lastClickTime < 500) return;
                lastClickTime = now;
                new MessageDialog(context).showMessage("隐私政策",
                        "本应用非常重视用户隐私政策并严格遵守相关的法律规定。请您仔细阅读后再继续使用。如果您继续使用我们的服务，表示您已经充分阅读和理解我们协议的全部内容。\n\n"
                                + "1.本应用需要获取您的相机权限，目的是为了拍摄照片。\n\n"
                                + "2.本应用不会在后台以任何形式分享或保存您的照片信息。\n\n"
                                + "3.本应用收集的有关您在使用过程中崩溃日志等信息和资料将保存在本应用或其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或本应用收集信息和资料所在地的境外并在境外被访问、存储和展示。\n\n"
                                + "4.如果决定更改隐私政策，我们会在本政策中、本公司网站中以及我们认为适当的位置发布这些更改。\n\n"
                                + "5.本公司保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本公司会通过网站通知的形式告知。\n\n");
            }
        }, 0, policyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText replaces any earlier content before the appends, so calling showAgreement again
        // rebuilds the message rather than doubling it.
        mTvMessage.setText("在使用本软件之前，请务必阅读");
        mTvMessage.append(agreementString);
        mTvMessage.append("及");
        mTvMessage.append(policyString);
        mTvMessage.append("里面的内容，如果你同意，请点击“同意并继续”开始接受我们的服务。");
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the terms would
        // render but not respond.
        mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mTvMessage.setLongClickable(false);
        // A later showAgreement call replaces the earlier listener.
        agreementListener = listener;
    }

}
