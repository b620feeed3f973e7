/*
 * onCreate builds a Camera2Controller over the layout's CameraView with this activity as its event
 * sink, and gives it to the TouchView so touches drive the camera. The camera opens in onResume
 * with the ratio saved in CameraConfig and closes in onPause, so the activity holds it only while
 * it is in front.
 */
package com.branerex.panocamera.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Range;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.branerex.pano.R;
import com.branerex.panocamera.camera.Camera2Controller;
import com.branerex.panocamera.camera.CameraView;
import com.branerex.panocamera.view.TouchView;

import app.photo.CameraConfig;
import butterknife.ButterKnife;
import callback.CameraEventSink;

/**
 * The preview over the whole screen, with the same gestures; back returns to the camera screen.
 */
public class FullCameraActivity extends AppCompatActivity implements CameraEventSink {
    public CameraView mCameraView;
    public TouchView mTouchView;
    public View mRootView;

    public Camera2Controller mCameraController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_camera);
        ButterKnife.bind(this);
        mCameraController = new Camera2Controller(mCameraView, this, this);
        mTouchView.controller = mCameraController;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start is called only when the device lists at least one camera; with none, it is
        // skipped.
        if (!mCameraController.getCameraList().isEmpty()) {
            // ratioIndex picks the entry from MainActivity.RATIOS, and an index past the end of
            // that array throws here.
            mCameraController.start(MainActivity.RATIOS[CameraConfig.ratioIndex]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on every pause releases the camera for other apps and pairs with the start in
        // onResume, so each resume opens the camera again.
        mCameraController.close();
    }

    @Override
    public void onCameraOpened() {
    }

    @Override
    public void onCameraClosed() {
    }

    @Override
    public void onCameraSwitched() {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onRangesUpdated(Range<Double> exposureTime, Range<Double> iso, Range<Double> focus, Range<Double> whiteBalance) {
    }

    @Override
    public void onCaptureResult(Long exposureTime, Integer iso, Float focusDistance, int whiteBalance) {
    }

    @Override
    public void onAutoModesChanged(boolean autoExposureTime, boolean autoIso, boolean autoFocus, boolean autoWhiteBalance) {
    }

    @Override
    public void onPicture(byte[] data) {
    }

    @Override
    public void onRecordingStopped(Uri uri) {
    }

    @Override
    public void onError() {
    }
}
