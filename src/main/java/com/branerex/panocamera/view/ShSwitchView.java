/*
 * Keeps the on state and a knob position, which onDraw turns into a track colour and a knob place.
 * setOn changes the state at once and then either jumps the knob or lets the animator move it,
 * with a fraction passed back on each frame. A click runs setOn animated and with notification.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.anim.AnimationCallback;
import app.anim.FractionAnimator;

/**
 * On/off switch drawn as a rounded track with a round knob; a tap toggles it and tells the
 * listener. The knob slides with a FractionAnimator.
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    public boolean on;
    // Knob position, 0 at the off end and 1 at the on end.
    public float knob;
    public OnSwitchStateChangeListener listener;
    public FractionAnimator animator = new FractionAnimator(new DecelerateInterpolator());
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Sets the state; animated slides the knob, notify tells the listener.
     */
    public void setOn(boolean on, boolean animated, boolean notify) {
        this.on = on;
        // Cancelling first and starting from the current knob lets a toggle made mid-slide reverse
        // smoothly: a knob at 0.4 that is turned off slides from 0.4 to 0.
        animator.cancel();
        final float from = knob;
        final float to = on ? 1f : 0f;
        if (animated) {
            animator.setCallback(new AnimationCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onUpdate(float fraction) {
                    knob = from + (to - from) * fraction;
                    invalidate();
                }

                @Override
                public void onEnd() {
                }
            });
            animator.start(-1);
        } else {
            knob = to;
            invalidate();
        }
        // The listener hears of the new state right away, before any slide has finished.
        if (notify && listener != null) listener.onSwitchStateChange(on);
    }

    public boolean isOn() {
        return on;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener l) {
        listener = l;
    }

    @Override
    public boolean performClick() {
        // Super runs the standard click handling, such as a set click listener and accessibility
        // events, before the toggle.
        super.performClick();
        setOn(!on, true, true);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2f;
        // Track: grey when off, green when on, blended while the knob moves.
        paint.setColor(Color.rgb((int) (0x66 - 0x44 * knob), (int) (0x66 + 0x64 * knob), (int) (0x66 - 0x22 * knob)));
        // The colour above works out to 0x666666 at knob 0 and to 0x22CA44 at knob 1.
        canvas.drawRoundRect(0, 0, getWidth(), h, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre runs from r at knob 0 to width minus r at knob 1. The radius of r - 3
        // leaves a 3-pixel rim of track around the knob.
        canvas.drawCircle(r + (getWidth() - h) * knob, r, r - 3, paint);
    }
}
