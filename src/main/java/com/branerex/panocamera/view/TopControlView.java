/*
 * Runs the camera screen's top bar as a FrameLayout whose children are the home row and the option
 * panels, and showView makes exactly one of them visible. Icon clicks open a panel, a dialog or
 * the help screen, or step the flash mode. refresh then rewrites the labels, visibilities and
 * image levels from CameraConfig and the Camera2Controller. The controller field must be set
 * before refresh or a flash or settings click, since those read it directly.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branerex.pano.R;
import com.branerex.panocamera.camera.Camera2Controller;
import com.branerex.panocamera.dialog.SettingDialog;
import com.branerex.panocamera.ui.HelpActivity;

import app.photo.CameraConfig;
import app.ratio.CaptureMode;
import butterknife.ButterKnife;

/**
 * Top bar of the camera screen: its home row and the panels that replace it. Panels are direct
 * children, so they reach this view through getParent().
 */
public class TopControlView extends FrameLayout {
    public StateImageView mSivGrid;
    public TextView mTvImageResolution;
    public TextView mTvVideoResolution;
    public StateImageView mSivHelp;
    public StateImageView mSivSettings;
    public StateImageView mSivFlash;
    public View mEmptyFlash;
    public View mEmptyImageResolution;
    public View mEmptyVideoResolution;

    public Camera2Controller controller;

    public TopControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_top_control, this);
        ButterKnife.bind(this);
        // Tapping a panel's checked choice leaves the panel unchanged; a refused choice stays
        // unchecked and keeps the panel open.
        OnClickListener leave = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already updated the button, so checked means the choice took and
                // the bar goes back to the home row.
                if (((RadioButton) v).isChecked()) {
                    showView(R.id.top_home_view);
                }
            }
        };
        // The listener casts every child of these panels to RadioButton, so the panels must hold
        // only radio buttons.
        for (int id : new int[]{R.id.grid_menu_view, R.id.resolution_view, R.id.hd_view}) {
            ViewGroup panel = findViewById(id);
            for (int i = 0; i < panel.getChildCount(); i++) {
                panel.getChildAt(i).setOnClickListener(leave);
            }
        }
    }

    // Shows the child with this id and hides the others.
    public void showView(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Because children are matched by id, an id that no child has hides every child.
            child.setVisibility(child.getId() == id ? VISIBLE : GONE);
        }
    }

    // Brings the labels and icons in line with the settings and the camera.
    public void refresh() {
        mTvImageResolution.setText(CameraConfig.resolutionPercent() + "%");
        mTvVideoResolution.setText(CameraConfig.hdEnabled ? "1080P" : "720P");
        CaptureMode mode = controller.getCaptureMode();
        // These three modes record video, so the video resolution label replaces the image one.
        boolean video = mode == CaptureMode.VIDEO || mode == CaptureMode.TIME_LAPSE || mode == CaptureMode.HITCHCOCK;
        mTvImageResolution.setVisibility(video ? GONE : VISIBLE);
        // Each hidden control has its empty counterpart shown in its place, so one view of each
        // pair is always visible.
        mEmptyImageResolution.setVisibility(video ? VISIBLE : GONE);
        mTvVideoResolution.setVisibility(video ? VISIBLE : GONE);
        mEmptyVideoResolution.setVisibility(video ? GONE : VISIBLE);
        boolean flash = controller.characteristics != null
                && Boolean.TRUE.equals(controller.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
        mSivFlash.setVisibility(flash ? VISIBLE : GONE);
        mEmptyFlash.setVisibility(flash ? GONE : VISIBLE);
        mSivFlash.setImageLevel(controller.getFlashMode());
        mSivGrid.setImageLevel(CameraConfig.gridMode);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.siv_grid:
                showView(R.id.grid_menu_view);
                break;
            case R.id.tv_resolution:
                ((ResolutionView) findViewById(R.id.resolution_view)).restoreSelection();
                showView(R.id.resolution_view);
                break;
            case R.id.tv_video_resolution:
                showView(R.id.hd_view);
                break;
            case R.id.siv_help:
                getContext().startActivity(new Intent(getContext(), HelpActivity.class));
                break;
            case R.id.siv_settings:
                new SettingDialog(getContext(), controller).show();
                break;
            case R.id.siv_flash:
                // Off, auto, on, torch.
                controller.setFlashMode((controller.getFlashMode() + 1) % 4);
                refresh();
                break;
        }
    }
}
