/*
 * Lets the user pick a time-lapse interval and duration on two horizontal wheels and shows the
 * length of the clip that results. The choices live in static fields, so they outlast this view
 * and are shared with any code that reads them. The constructor selects the wheel items that match
 * them, onChanged writes each picked value back, and update refreshes the labels.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.pano.R;

import java.util.Locale;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import butterknife.ButterKnife;
import wheel.OnWheelChangedListener;

/**
 * Time-lapse settings: one frame every interval seconds, for duration minutes. The recorder reads
 * the static values.
 */
public class TimeLapseView extends LinearLayout implements OnWheelChangedListener {
    public static final Integer[] INTERVALS = {1, 2, 5, 10, 30, 60};
    public static final Integer[] DURATIONS = {1, 5, 10, 30, 60};
    // Frames per second of the clip that is made.
    public static final int CLIP_FPS = 30;

    /**
     * These are the defaults. Each must be one of the values in its array, so that the
     * constructor's indexOf finds a wheel position for it.
     */
    public static int interval = 2;
    public static int duration = 10;

    public TextView tvInterval;
    public TextView tvDuration;
    public TextView tvResult;
    public ImageView ivShowHide;
    public WheelHorizontalView mIntervalWheel;
    public WheelHorizontalView mDurationWheel;
    public LinearLayout mLlTotal;
    public LinearLayout timeSet;

    public TimeLapseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_time_lapse, this);
        ButterKnife.bind(this);
        mIntervalWheel.setViewAdapter(new ArrayWheelAdapter<>(context, INTERVALS));
        mIntervalWheel.setCurrentItem(java.util.Arrays.asList(INTERVALS).indexOf(interval));
        mIntervalWheel.addChangingListener(this);
        mDurationWheel.setViewAdapter(new ArrayWheelAdapter<>(context, DURATIONS));
        mDurationWheel.setCurrentItem(java.util.Arrays.asList(DURATIONS).indexOf(duration));
        mDurationWheel.addChangingListener(this);
        update();
    }

    @Override
    public void onChanged(AbstractWheel wheel, int newValue) {
        if (wheel == mIntervalWheel) {
            // newValue is the wheel's item index, not the value itself. Any wheel other than the
            // interval wheel is taken as the duration wheel.
            interval = INTERVALS[newValue];
        } else {
            duration = DURATIONS[newValue];
        }
        update();
    }

    public void update() {
        tvInterval.setText(interval + "s");
        tvDuration.setText(duration + "min");
        tvResult.setText(formatTime(clipSeconds()));
    }

    // Length of the clip: one frame per interval over the duration, played at CLIP_FPS.
    public static int clipSeconds() {
        // Integer division rounds down. Ten minutes at one frame every 2 s gives 600 / 2 = 300
        // frames, and 300 / 30 = 10 s. One minute at one frame every 60 s gives 1 frame, which
        // becomes 0 s.
        return duration * 60 / interval / CLIP_FPS;
    }

    public static String formatTime(long seconds) {
        // Minutes and seconds get two digits each, so 125 gives 02:05. Minutes are never wrapped
        // into hours.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void onViewClick(View view) {
        timeSet.setVisibility(timeSet.getVisibility() == VISIBLE ? GONE : VISIBLE);
        // Image level 0 marks the panel as open and level 1 as closed.
        ivShowHide.setImageLevel(timeSet.getVisibility() == VISIBLE ? 0 : 1);
    }
}
