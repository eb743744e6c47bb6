/*
 * Draws three rows of adapter text and turns a vertical drag into whole-item steps. Touch input
 * accumulates finger travel in dragOffset. Each full item height converts into one step through
 * turn, which clamps or wraps the index and notifies change listeners only when the index changes.
 * onDraw shifts the rows by the leftover dragOffset, so the text follows the finger between steps.
 * setCurrentItem changes the index silently, while scroll listeners hear when a drag starts and
 * ends.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.toolview.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnWheelChangedListener;
import unnamed.OnWheelScrollListener;
import unnamed.WheelAdapter;

/**
 * A vertical wheel of text items: the current item in the middle (selected size and colour) with
 * one item above and below; dragging turns it item by item (round when cyclic).
 */
public class WheelView extends View {
    /**
     * Sets the measured height; onDraw always draws the centre row plus one row either side,
     * whatever the height.
     */
    private static final int VISIBLE_ITEMS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private boolean scrollEnable = true;
    private float normalTextSize = 40, selectTextSize = 48;
    private int normalColor = 0xFF444444, selectColor = 0xFFFF00FF;
    private float lastY;
    /**
     * Finger travel since the last whole step, in pixels; a positive value means downward. It
     * stays under one item height in size and also offsets the drawn rows.
     */
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setTextNormalTextSize(int size) {
        normalTextSize = size;
        invalidate();
    }

    public void setTextSelectTextSize(int size) {
        selectTextSize = size;
        invalidate();
    }

    public void setTextNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item without telling the listeners (as a wheel set by code). */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        // Clamps even when the wheel is cyclic. Example: with 5 items, index 7 becomes 4 and -2
        // becomes 0.
        currentItem = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    private int itemHeight() {
        // The adapter's row height wins when positive; otherwise 1.6 × the selected text size, so
        // 48 gives 76 px.
        return adapter != null && adapter.itemHeight > 0 ? adapter.itemHeight : (int) (selectTextSize * 1.6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = adapter != null && adapter.itemWidth > 0 ? adapter.itemWidth : (int) (selectTextSize * 2);
        // Asks for three rows of height; the default width is twice the selected text size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    /** Turns the wheel by steps items, telling the change listeners. */
    private void turn(int steps) {
        int count = adapter.getItemsCount();
        int next = currentItem + steps;
        // Example with 5 items at index 4: a step of +2 gives 1 when cyclic and 4 when not. The
        // double modulo keeps negative sums in range, so -1 becomes 4.
        next = cyclic ? ((next % count) + count) % count : Math.max(0, Math.min(count - 1, next));
        if (next != currentItem) {
            int old = currentItem;
            currentItem = next;
            // Listeners are called after currentItem is updated, so getCurrentItem inside a
            // listener already returns the new index.
            for (OnWheelChangedListener listener : changedListeners) listener.onChanged(this, old, next);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnable || adapter == null || adapter.getItemsCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                // Stops a scrolling parent from taking the gesture over while the wheel is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener listener : scrollListeners) listener.onScrollingStarted(this);
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Truncates toward zero, so a step happens only after a full row of travel.
                // Example: height 76 and offset 170 gives 2 steps, leaving 18.
                int steps = (int) (dragOffset / itemHeight());
                if (steps != 0) {
                    dragOffset -= steps * itemHeight();
                    // The sign is inverted: dragging down brings earlier items to the centre, so
                    // the index falls.
                    turn(-steps);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any leftover travel is dropped on release, so the wheel snaps to the current
                // item rather than settling toward the nearer one.
                dragOffset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrollListeners) listener.onScrollingFinished(this);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        // Adding the leftover drag makes the rows slide with the finger until the next whole step.
        float centerY = getHeight() / 2f + dragOffset;
        for (int offset = -1; offset <= 1; offset++) {
            int index = currentItem + offset;
            // In cyclic mode the neighbours wrap around; otherwise a missing neighbour at either
            // end is simply not drawn.
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            boolean selected = offset == 0;
            paint.setTextSize(selected ? selectTextSize : normalTextSize);
            paint.setColor(selected ? selectColor : normalColor);
            // Subtracting half of ascent plus descent centres the glyphs vertically on the row's
            // centre line, because drawText takes a baseline.
            float y = centerY + offset * itemHeight() - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
        }
    }
}
