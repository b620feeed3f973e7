/*
 * Draws a white outlined grid preview for a mode number. The mode comes from the ModeGridView mode
 * attribute or from setMode, which redraws the view. onMeasure stores the width and height that
 * onDraw scales the grid against, getSize reports the matching cell count, and a touch dims the
 * view while pressed.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.common.Styleables;
import com.branerex.pano.R;

/**
 * 模式选择显示器
 */
public class ModeView extends View {

    /**
     * Values 0 to 3 choose the grid and cell count; any other value draws nothing and reports 3
     * cells.
     */
    public int mode;
    public final Paint paint;

    /**
     * Both stay 0 until the first onMeasure, so the grid coordinates depend on measuring having
     * happened.
     */
    public int width, height;
    /**
     * 画矩形用的长方形
     */
    public Rect rect = new Rect();

    public ModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the mode attribute of ModeGridView; mode defaults to 0 when unset.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ModeGridView);
        mode = a.getInteger(R.styleable.ModeGridView_mode, 0);
        a.recycle();
        paint = new Paint();
        paint.setStrokeWidth(6f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Cell counts match the grids drawn: modes 0 and 1 are strips of three, mode 2 is 2 rows of 3,
     * and mode 3 is 3 by 3.
     */
    public int getSize(){
        switch (mode){
            case 0:
            case 1:
                return 3;
            case 2:
                return 6;
            case 3:
                return 9;
        }
       return 3;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            case 0:
                // Vertical strip in the middle half of the width; for width 300 and height 600 the
                // rect spans x 75 to 225, with dividers at y 200 and 400.
                rect.set(width / 4, 0, width * 3 / 4, height);
                canvas.drawRect(rect, paint);
                canvas.drawLine(width / 4, height / 3, width * 3 / 4, height / 3, paint);
                canvas.drawLine(width / 4, height * 2 / 3, width * 3 / 4, height * 2 / 3, paint);
                break;
            case 1:
                // Horizontal strip covering the middle two thirds of the height, split into three
                // side-by-side cells.
                rect.set(0, height / 6, width, height * 5 / 6);
                canvas.drawRect(rect, paint);
                canvas.drawLine(width / 3, height / 6, width / 3, height * 5 / 6, paint);
                canvas.drawLine(width * 2 / 3, height / 6, width * 2 / 3, height * 5 / 6, paint);
                break;
            case 2:
                rect.set(0, 0, width, height);
                canvas.drawRect(rect, paint);
                // One horizontal and two vertical dividers give 2 rows of 3 cells.
                canvas.drawLine(0, height / 2, width, height / 2, paint);
                canvas.drawLine(width / 3, 0, width / 3, height, paint);
                canvas.drawLine(width * 2 / 3, 0, width * 2 / 3, height, paint);
                break;
            case 3:
                rect.set(0, 0, width, height);
                canvas.drawRect(rect, paint);
                canvas.drawLine(0, height / 3, width, height / 3, paint);
                canvas.drawLine(0, height * 2 / 3, width, height * 2 / 3, paint);
                canvas.drawLine(width / 3, 0, width / 3, height, paint);
                canvas.drawLine(width * 2 / 3, 0, width * 2 / 3, height, paint);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are the raw spec sizes read before super decides the final size, so they can
        // differ from the measured size under AT_MOST or UNSPECIFIED specs.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dims while pressed; release or cancel restores full opacity.
                setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
        }
        return super.onTouchEvent(event);
    }
}
