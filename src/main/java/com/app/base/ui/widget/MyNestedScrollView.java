/*
 * ScrollView that leaves touches on a RangeSeekBarTrim to that view: for each event it finds the
 * leaf view under the raw screen point and, when that view is a RangeSeekBarTrim, neither
 * intercepts nor handles the event, so the page does not scroll from touches there.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.app.base.ui.edit.mediaconverter.media.tool.trim.RangeSeekBarTrim;

/**
 * ScrollView 不拦截、不处理落在 RangeSeekBarTrim 上的触摸事件。
 */

public class MyNestedScrollView extends ScrollView {

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Depth-first search in child order returning the first leaf (non-ViewGroup) whose global
     * visible rectangle holds the point; a ViewGroup is never returned itself, only its leaves.
     */
    public final View findViewAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View foundView = findViewAt(child, x, y);
                if (foundView != null) {
                    return foundView;
                }
            }
            return null; // 子视图中未找到
        } else {
            // 检查视图是否包含坐标
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (rect.contains(x, y)) {
                return view;
            } else {
                return null;
            }
        }
    }

    public final boolean shouldHandleTouch(MotionEvent ev) {
        // Raw screen coordinates are compared with the global visible rectangles of the leaves.
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();

        View targetView = findViewAt(this, rawX, rawY);  // 检查子视图
        if (targetView == null) {
            targetView = this;  // 当前视图是ScrollView本身
        }

        if (!(targetView instanceof RangeSeekBarTrim)) {
            return true;
        } else {
            return false;  // 剩下的事件都不需要ScrollView自身的滑动行为，我们返回false
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Outside the trim bar normal interception applies; on it, false leaves the event with the
        // child.
        if(shouldHandleTouch(ev)) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here leaves the event unconsumed by the scroll view.
        if(shouldHandleTouch(ev)) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

}
