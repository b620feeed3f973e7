/*
 * Holds one bitmap and draws it at the scale that covers the view, shifted by offsetX and offsetY.
 * setBitmap resets the offsets. onTouchEvent turns drag deltas into new offsets through clamp, and
 * onDraw applies them.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the combined panorama scaled to cover the view; dragging pans over the part that does not
 * fit. The offsets stay within the image's edges.
 */
public class PanoView extends View {

    public Bitmap bitmap;
    // Pan offsets in view pixels, 0 or less.
    public float offsetX, offsetY;
    private float lastX, lastY;

    public PanoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    // Scale at which the image covers the whole view.
    private float scale() {
        // Called only when bitmap is non-null. Example: a 1080x1920 view and a 4000x1000 image
        // give max(0.27, 1.92) = 1.92, so the image is drawn 7680 wide and can pan only sideways.
        return Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // Translating before scaling keeps the offsets in view pixels rather than image pixels.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale(), scale());
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float scale = scale();
                // In the example above the horizontal limit is 1080 - 7680 = -6600 and the
                // vertical limit is 1920 - 1920 = 0, so vertical drags have no effect.
                offsetX = clamp(offsetX + event.getX() - lastX, getWidth() - bitmap.getWidth() * scale);
                offsetY = clamp(offsetY + event.getY() - lastY, getHeight() - bitmap.getHeight() * scale);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
        }
        // Returning true after a down event keeps the following move events coming to this view.
        return true;
    }

    // Keeps an offset between min (the image's far edge at the view's edge) and 0.
    private static float clamp(float offset, float min) {
        return Math.max(Math.min(offset, 0), Math.min(min, 0));
    }
}
