/*
 * A ViewPager that never handles or intercepts touches, so swipes reach neither the pager nor its
 * paging logic and pages change only through setCurrentItem.
 */
package com.branerex.panocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes; only setCurrentItem changes the page.
 */
public class UnscrollViewPager extends ViewPager {

    public UnscrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves each gesture to the pages' own child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
