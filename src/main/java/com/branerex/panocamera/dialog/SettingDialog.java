/*
 * Builds the settings screen when the dialog is created. It binds the views through ButterKnife
 * and copies the stored CameraConfig values into the switches and spinners, then attaches
 * listeners that write each user change back to CameraConfig. A resolution change also refreshes
 * the activity's top control view, and a ratio change goes straight to the shared
 * BaseCameraController as an AspectRatio. Clicks on the text, back and version views all go to one
 * onViewClicked handler, which opens text dialogs or feedback, starts the pro upgrade, or closes
 * the panel.
 */
package com.branerex.panocamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branerex.pano.R;
import com.branerex.panocamera.base.MyApplication;
import com.branerex.panocamera.leancloud.FeedBackDialog;
import com.branerex.panocamera.ui.MainActivity;
import com.branerex.panocamera.view.ShSwitchView;

import app.photo.CameraConfig;
import app.ratio.CaptureMode;
import com.branerex.panocamera.camera.BaseCameraController;
import app.core.common.dialog.TextDialog;
import app.ratio.AspectRatio;
import app.core.common.util.AppInfo;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * Full-screen settings panel that reads and writes CameraConfig and changes the running
 * camera's aspect ratio. Its context must be a MainActivity.
 */
public class SettingDialog extends Dialog {
    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and are null before that;
     * they cannot be private because the binding class assigns them directly.
     */
    @BindView(R.id.spinner_resolution)
    public NiceSpinner mSpinnerResolution;
    @BindView(R.id.spinner_ratio)
    public NiceSpinner mSpinnerRatio;
    @BindView(R.id.switch_button_sound)
    public ShSwitchView mSwitchButtonSound;
    @BindView(R.id.switch_preview)
    public ShSwitchView mSwitchPreview;
    @BindView(R.id.tv_version)
    public TextView mTvVersion;
    @BindView(R.id.tv_version_title)
    public TextView mTvVersionTitle;
    @BindView(R.id.tv_user_protocol)
    public TextView mTvProtocol;
    @BindView(R.id.tv_privacy)
    public TextView mTvPrivacy;

    /**
     * Used to refresh the top control view after a resolution change and to start the upgrade flow
     * from the version row.
     */
    public MainActivity mainActivity;
    /**
     * Created in onCreate and reused by every feedback click.
     */
    public FeedBackDialog feedBackDialog;
    /**
     * Receives ratio changes and is asked for the capture mode in onCreate, so it must not be null
     * by then.
     */
    public BaseCameraController controller;



    /**
     * Only stores references; no view exists until onCreate binds the layout.
     */
    public SettingDialog(Context context
           ,BaseCameraController controller) {

        super(context, R.style.DialogFullscreen);
        // The cast is unchecked, so any Context that is not a MainActivity throws
        // ClassCastException here.
        this.mainActivity = (MainActivity) context;
        this.controller=controller;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because ButterKnife looks the ids up in the
        // dialog's window; binding first would fail on the required views.
        setContentView(R.layout.dialog_settings);
        ButterKnife.bind(this);
        // With any default language other than Chinese, both entries are hidden, so their click
        // cases can only run in Chinese.
        if (!isChineseLanguage()) {
            mTvProtocol.setVisibility(View.GONE);
            mTvPrivacy.setVisibility(View.GONE);
        }
        feedBackDialog = new FeedBackDialog(getContext());
        // Stored values are applied before the listeners are attached, so this initial sync does
        // not write back to CameraConfig.
        mSwitchButtonSound.setOn(CameraConfig.soundEnabled, false, false);
        mSwitchPreview.setOn(CameraConfig.previewEnabled, false, false);

        // The free title adds a tip string that the pro title does not have.
        if (MyApplication.isPro) {
            mTvVersionTitle.setText(getContext().getString(R.string.setting_pro));
        } else {
            mTvVersionTitle.setText(getContext().getString(R.string.setting_free) + getContext().getString(R.string.setting_free_tip));

        }

        // A version name of 1.2.0, for example, is shown as V1.2.0.
        mTvVersion.setText("V" + AppInfo.getVersionName(getContext()));

        mSwitchPreview.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                CameraConfig.setPreviewEnabled(isOn);
            }
        });
        mSwitchButtonSound.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                CameraConfig.setSoundEnabled(isOn);
            }
        });
        final LinkedList<String> resolutionList = new LinkedList<>(Arrays.asList("20%", "30%", "50%", "60%", "80%", "100%"));
        mSpinnerResolution.attachDataSource(resolutionList);
        // The stored pictureQuality is used directly as a list index: 0 selects 20% and 5 selects
        // 100%.
        mSpinnerResolution.setSelectedIndex(CameraConfig.pictureQuality);
        mSpinnerResolution.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // 60 % and up are only available in the pro version, as in ResolutionView.
                if (position >= 3 && !MyApplication.isPro) {
                    Toast.makeText(getContext(), getContext().getString(R.string.upgrate_pro_tip), Toast.LENGTH_SHORT).show();
                    // The selection is set back to the stored index, so the spinner does not keep
                    // showing a value that was never saved.
                    mSpinnerResolution.setSelectedIndex(CameraConfig.pictureQuality);
                    return;
                }
                CameraConfig.setPictureQuality(position);
                mainActivity.mTopControlView.refresh();
            }
        });
        final LinkedList<String> ratioList = new LinkedList<>(Arrays.asList("1:1", "4:3", "16:9"));
        mSpinnerRatio.attachDataSource(ratioList);
        // The stored ratioIndex selects the entry with the same position, so 0 is 1:1 and 2 is
        // 16:9.
        mSpinnerRatio.setSelectedIndex(CameraConfig.ratioIndex);
        mSpinnerRatio.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                // The index is saved even if no branch matches. Any new list entry needs its own
                // branch, or the controller keeps its previous ratio.
                CameraConfig.setRatioIndex(position);
                if (position == 0) {
                    controller.applyAspectRatio(AspectRatio.SQUARE);
                } else if (position == 1) {
                    controller.applyAspectRatio(AspectRatio.STANDARD);
                } else if (position == 2) {
                    controller.applyAspectRatio(AspectRatio.WIDESCREEN);
                }
            }

        });

        // In HITCHCOCK mode the ratio spinner is disabled and dimmed to 30% opacity; its listener
        // stays attached, but the user cannot change the ratio.
        if(controller.getCaptureMode() == CaptureMode.HITCHCOCK){
            mSpinnerRatio.setEnabled(false);
            mSpinnerRatio.setAlpha(0.3f);

        }

        // requireNonNull throws if the dialog has no window; setContentView above has already
        // given it one.
        Objects.requireNonNull(getWindow()).setWindowAnimations(R.style.DialogAnimations);
    }

    /**
     * The binding class calls this for all five ids through its debounced listeners.
     */
    @OnClick({R.id.tv_user_protocol, R.id.tv_privacy, R.id.iv_back, R.id.fl_version, R.id.tv_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_protocol:
                new TextDialog(getContext()).showText("用户协议", "本应用完全由公司（Example Studio Inc.）自主研发,一切解释权归本公司，请您仔细阅读以下条款：\n\n" +
                        "1.用户须通过合法渠道（包括但不限于各大应用市场）下载、安装并使用本应用，这是您获得本应用使用授权的前提。\n\n" +
                        "2.使用本应用时产生的通讯流量费用由用户自行承担。\n\n" +
                        "3.本公司有权随时对本应用提供的服务内容等进行调整，包括但不限于增加、删除、修改本应用服务内容，一旦本应用的服务内容发生增加、删除、修改，本应用将在相关页面上进行提示。");
                break;
            case R.id.tv_privacy:
                new TextDialog(getContext()).showText("隐私政策", "本应用非常重视用户隐私政策并严格遵守相关的法律规定。请您仔细阅读后再继续使用。如果您继续使用我们的服务，表示您已经充分阅读和理解我们协议的全部内容。\n\n" +
                        "1.本应用需要获取您的相机权限，目的是为了拍摄照片。\n\n" +
                        "2.本应用不会在后台以任何形式分享或保存您的照片信息。\n\n" +
                        "3.本应用收集的有关您在使用过程中崩溃日志等信息和资料将保存在本应用或其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或本应用收集信息和资料所在地的境外并在境外被访问、存储和展示。\n\n" +
                        "4.如果决定更改隐私政策，我们会在本政策中、本公司网站中以及我们认为适当的位置发布这些更改。\n\n" +
                        "5.本公司保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本公司会通过网站通知的形式告知。\n\n");
                break;

            case R.id.iv_back:
                dismiss();
                break;
            case R.id.fl_version:
                // For pro users, a tap on the version row does nothing.
                if (!MyApplication.isPro) {
                    mainActivity.upgradeToPro();

                }
                break;
            case R.id.tv_feedback:
                feedBackDialog.show();
                break;
        }
    }

    /**
     * Returns true when the default locale's language code contains zh, so zh_CN and zh_TW both
     * count as Chinese.
     */
    public static boolean isChineseLanguage() {
        return Locale.getDefault().getLanguage().contains("zh");
    }
}
