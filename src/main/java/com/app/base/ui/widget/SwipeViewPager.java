/*
 * A ViewPager whose swipe paging can be switched off. When swipeEnabled is false, both intercept
 * and touch handling return false without calling the pager, so the pager neither pages nor
 * consumes events. Those events are left to other views.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeViewPager extends ViewPager {

    public boolean swipeEnabled = true;
        
    public SwipeViewPager(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setHorizontalSwipeEnabled(boolean enabled) {        
        swipeEnabled = enabled;
    }
}
