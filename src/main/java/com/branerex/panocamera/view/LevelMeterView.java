/*
 * Draws a level gauge: four short white ticks at the middle of each edge, plus a line whose angle
 * follows device tilt from the orientation sensor. The line turns green when the tilt is within 5
 * degrees of level. The view registers as a sensor listener when attached and unregisters when
 * detached. onSensorChanged stores the angles and calls invalidate, onDraw reads them, and
 * onMeasure computes the sizes that drawing uses.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import com.branerex.pano.R;

public class LevelMeterView extends View implements SensorEventListener {

    public final SensorManager sensorManager;
    public final Paint linePaint;
    public final Paint levelPaint;

    /**
     * width, height, margin and radius are set in onMeasure and read in onDraw; they stay zero
     * until the first measure.
     */
    public int width;
    public int margin;
    public int height;
    public int radius;
    /**
     * Angles in degrees from the last orientation event received while shown; both start at zero.
     */
    public float pitch;
    public float roll;

    public LevelMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(4);
        linePaint.setAlpha(100);

        levelPaint = new Paint();
        levelPaint.setAlpha(150);
        levelPaint.setStrokeWidth(6);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reapplied on every frame because linePaint is public, so each frame's ticks start from
        // these values.
        linePaint.setAlpha(100);
        linePaint.setStrokeWidth(4);
        // Each tick is margin long: the left, top, right and bottom edge midpoints, in that order.
        canvas.drawLine(0, height / 2, margin, height / 2, linePaint);
        canvas.drawLine(width / 2, 0, width / 2, margin, linePaint);
        canvas.drawLine(width - margin, height / 2, width, height / 2, linePaint);
        canvas.drawLine(width / 2, height - margin, width / 2, height, linePaint);

        float tilt;
        // An unrotated view takes roll (values[2]); any other rotation takes pitch (values[1]).
        if (getRotation() == 0) {
            tilt = roll;
        } else {
            tilt = pitch;
        }

        // The range is strict: a tilt of -4.9 draws green, while a tilt of 5 or -5 draws white.
        if (Math.abs(tilt) < 5) {
            levelPaint.setColor(Color.GREEN);
        } else {
            levelPaint.setColor(Color.WHITE);
        }
        // The start point mirrors the end through (margin + radius, margin + radius), which is the
        // view center only when the view is square. With a 400 px square and a 24 px margin, tilt = 0
        // gives a horizontal line from x = 24 to x = 376 at y = 200.
        canvas.drawLine((float) (margin + radius * (1 - Math.cos(Math.toRadians(tilt)))),
                (float) (margin + radius * (1 - Math.sin(Math.toRadians(tilt)))),
                (float) (width / 2 + radius * Math.cos(Math.toRadians(tilt))),
                (float) (height / 2 + radius * Math.sin(Math.toRadians(tilt))), levelPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever their mode, so the view uses the full size the parent
        // offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        margin = getResources().getDimensionPixelSize(R.dimen.dp_24);
        // Half the width left inside both margins: a 400 px width with a 24 px margin gives (400 -
        // 48) / 2 = 176.
        radius = (width - margin * 2) / 2;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive while the view or an ancestor is hidden are dropped, which keeps the
        // old angles and skips a redraw.
        if (!isShown()) {
            return;
        }

        float[] values = event.values;
        int sensorType = event.sensor.getType();

        // Other sensor types are ignored, and only an orientation event triggers invalidate, which
        // schedules onDraw with the new angles.
        if (sensorType == Sensor.TYPE_ORIENTATION) {
            pitch = values[1];
            roll = values[2];
            invalidate();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
