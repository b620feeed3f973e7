// Stand-in for the crop view of the "simplecropview" library (com.cropview.simplecropview.CropImageView):
// shows the image with the crop frame drawn on it and saves the framed part of a bitmap to a Uri.
// The frame is the centred, largest rectangle of the chosen ratio (the whole image when free).
package com.cropview.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.OutputStream;

import callback.UriCallback;

public class CropImageView extends AppCompatImageView {

    public int ratioX; // 0 = free
    public int ratioY;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    public int compressQuality = 100;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
    }

    /** Frame of ratioX:ratioY. */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    /** Frame covers the whole image. */
    public void setFreeRatio() {
        setCustomRatio(0, 0);
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    public void setCompressQuality(int quality) {
        compressQuality = quality;
    }

    /** The frame inside an image of the given size. */
    public Rect getFrameRect(int width, int height) {
        if (ratioX <= 0 || ratioY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        int h = width * ratioY / ratioX;
        if (h > height) {
            h = height;
            w = height * ratioX / ratioY;
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF frame = new RectF(getFrameRect(d.getIntrinsicWidth(), d.getIntrinsicHeight()));
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }

    /**
     * Crops bitmap to the frame and writes it to uri off the main thread; the callback runs on the
     * main thread.
     */
    public void save(Uri uri, Bitmap bitmap, UriCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Context context = getContext();
        new Thread(() -> {
            try {
                Rect r = getFrameRect(bitmap.getWidth(), bitmap.getHeight());
                Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    if (!cropped.compress(compressFormat, compressQuality, out)) {
                        throw new IllegalStateException("Failed to compress the crop");
                    }
                }
                main.post(() -> callback.onUriLoaded(uri));
            } catch (Throwable t) {
                main.post(() -> callback.onError(t));
            }
        }).start();
    }
}
