/*
 * Each time the drawable state changes, the view's alpha is set to half if it is pressed or
 * disabled and back to full otherwise.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button that dims while pressed or disabled.
 */
public class StateImageView extends AppCompatImageView {

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
