/*
 * A ProgressBar put into indeterminate mode at construction. show and hide switch it between
 * VISIBLE and GONE, so a hidden indicator takes no layout space.
 */
package com.branerex.panocamera.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Spinning indicator shown while work runs.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
