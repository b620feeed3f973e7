/*
 * Draws evenly spaced translucent lines over the view for the mode that setGridMode stores before
 * it triggers a redraw. getDivisions turns the mode into a cell count, and onDraw draws one
 * vertical and one horizontal line for each inner border.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Grid over the preview: 0 none, 1 panorama (a centre line each way), 2 3x3.
 */
public class GridLineView extends View {
    public int gridMode;
    public final Paint paint = new Paint();

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // This comes after setColor because setColor replaces the whole colour, alpha included,
        // and would make the lines fully opaque again.
        paint.setAlpha(120);
        paint.setStrokeWidth(2);
    }

    public void setGridMode(int gridMode) {
        this.gridMode = gridMode;
        invalidate();
    }

    // Number of cells across and down for the mode, 1 when no lines are drawn.
    public int getDivisions() {
        switch (gridMode) {
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int n = getDivisions();
        // Mode 2 gives n = 3, so lines fall at width*1/3 and width*2/3 in whole pixels. Any
        // unknown mode gives n = 1 and the loop draws nothing.
        for (int i = 1; i < n; i++) {
            canvas.drawLine(getWidth() * i / n, 0, getWidth() * i / n, getHeight(), paint);
            canvas.drawLine(0, getHeight() * i / n, getWidth(), getHeight() * i / n, paint);
        }
    }
}
