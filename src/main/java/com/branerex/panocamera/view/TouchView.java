/*
 * Turns touches on the camera preview into calls on a BaseCameraController and shows the focus
 * mark, the zoom text and the lock label. onTouchEvent feeds every event to the scale detector,
 * and to the gesture detector only while no pinch is running, so a two-finger zoom doesn't also
 * focus. A tap or long press goes through focusAt, which sends the point relative to the view and
 * recentres the mark. The two seek bars send exposure compensation. controller must be set before
 * the first touch or bar change.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branerex.pano.R;
import com.branerex.panocamera.camera.BaseCameraController;

import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Gestures over the preview: pinch zooms, a tap focuses there, a long press locks focus and
 * exposure. The seek bars beside the focus mark set exposure compensation.
 */
public class TouchView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    public LinearLayout mContainer;
    public ImageView mIvFocus;
    public VerticalSeekBar mSeekBarLeft;
    public VerticalSeekBar mSeekBarRight;
    public TextView mTvZoom;
    public TextView mTvAeLock;

    public BaseCameraController controller;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_touch, this);
        ButterKnife.bind(this);
        mSeekBarLeft.setOnSeekBarChangeListener(this);
        mSeekBarRight.setOnSeekBarChangeListener(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The controller keeps the zoom within the camera's range.
                controller.setZoom(controller.getZoom() * detector.getScaleFactor());
                mTvZoom.setText(String.format(Locale.US, "%.1fx", controller.getZoom()));
                mTvZoom.setVisibility(VISIBLE);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                focusAt(e, false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                focusAt(e, true);
            }
        });
    }

    public void focusAt(MotionEvent e, boolean lock) {
        // Coordinates go as fractions of the view: a tap at (540, 960) in a 1080x1920 view is sent
        // as (0.5, 0.5).
        controller.focusAt(e.getX() / getWidth(), e.getY() / getHeight(), lock);
        // Subtracting half the mark's size centres it on the finger.
        mContainer.setX(e.getX() - mContainer.getWidth() / 2f);
        mContainer.setY(e.getY() - mContainer.getHeight() / 2f);
        mContainer.setVisibility(VISIBLE);
        mIvFocus.setVisibility(VISIBLE);
        mTvAeLock.setVisibility(lock ? VISIBLE : GONE);
        // Focusing resets the compensation, so do the bars.
        mSeekBarLeft.setProgress(50);
        // onProgressChanged does not check fromUser, so a change made here is handled like a user
        // drag.
        mSeekBarRight.setProgress(50);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true always claims the touch stream, so touches are not passed on to the views
        // below.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Up brightens: the top gives -1, which the controller maps to the range's upper end.
        controller.setExposureCompensation((50 - progress) / 50.0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
