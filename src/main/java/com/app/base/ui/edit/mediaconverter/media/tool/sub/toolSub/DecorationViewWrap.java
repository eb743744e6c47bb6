/*
 * Keeps an ordered list of decoration items and draws them on a transparent custom view, with
 * selection handles drawn on top. Touches on that view become selection, drag, scale and click
 * callbacks. The outer class owns the item list, the selected item and the listener, and the inner
 * view reads them while drawing and handling touches. A press records its start point and, when an
 * item is selected, hit-tests the handles and then the item body to pick a touch mode. Moves past
 * the touch slop drag or scale the selected item. A release reports a click or a drag end, then
 * resets the mode and the handle highlights.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.sub.toolSub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.LinkedList;
import java.util.List;

import unnamed.DecorationItem;
import unnamed.HandleDrawer;

public class DecorationViewWrap<T extends DecorationItem> {
    /**
     * Items in draw order: later entries are drawn over earlier ones and are checked first when a
     * release lands on no handle.
     */
    public List<T> items;
    public DecorationListener<T> listener;

    // 当前选中的贴图
    public T selectedItem;

    public ViewWrap viewWrap;

    public DecorationViewWrap(Context context) {
        viewWrap = new ViewWrap(context);
        items = new LinkedList<>();
    }

    /**
     * Appending puts the new item above all earlier ones; it is not selected, so the handles keep
     * whatever target they had.
     */
    public void addItem(T item) {
        items.add(item);

        setHandlesVisible(true);
        invalidateView();
    }

    /**
     * Lookup takes the first item with this id, so with duplicate ids only the earliest is
     * removed; an unknown id does nothing.
     */
    public void removeItemById(long id) {
        T t = findItem(id);
        if (t != null) {
            removeItem(t);
        }
    }

    public View getView() {
        return viewWrap;
    }

    public int getViewWidth() {
        return viewWrap.getWidth();
    }

    public int getViewHeight() {
        return viewWrap.getHeight();
    }

    public void invalidateView() {
        viewWrap.invalidate();
    }

    public void setHandlesVisible(boolean visible) {
        viewWrap.handleDrawer.setVisible(visible);
        invalidateView();
    }

    /**
     * Sets the focus flag on every non-null item and redraws once; selectedItem and the handle
     * target are left unchanged.
     */
    public void setAllFocused(boolean focused) {
        for (T item : items) {
            if (item != null) {
                item.setFocused(focused);
            }
        }
        invalidateView();
    }


    /**
     * Changes only the item's focus flag, not selectedItem, so the handles and touch hit-testing
     * still follow the selected item.
     */
    public void setItemSelected(long id, boolean selected) {
        T item = findItem(id);
        if (item != null) {
            item.setFocused(selected);
            invalidateView();
        }
    }

    /**
     * Linear scan in list order that returns the first item with the id, or null when none
     * matches.
     */
    public T findItem(long id) {
        for (T item : items) {
            if (item.getId() == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * The listener is called before the field changes, so it receives the previous selection as
     * its first argument; passing null clears the handles' target.
     */
    public void setSelectedItem(T item) {
        if (listener != null) {
            listener.onSelectionChanged(selectedItem, item);
        }
        selectedItem = item;
        viewWrap.updateHandles();
    }

    public void setEditIcon(int width, int height) {
        viewWrap.setIconEdit(width, height);
    }

    public void setScaleIcon(int width, int height) {
        viewWrap.setIconScale(width, height);
    }

    public void setCloseIcon(int width, int height) {
        viewWrap.setIconClose(width, height);
    }

    public void setListener(DecorationListener<T> listener) {
        this.listener = listener;
    }

    public void setFocusHandleTouchEnabled(boolean enabled) {
        viewWrap.setFocusHandleTouchEvent(enabled);
    }

    /** Items that lie wholly off the view are brought back to its middle when drawn. */
    public boolean isClampEnabled() {
        return true;
    }

    /**
     * Clearing the selection when the removed item was selected stops the handles and touches from
     * acting on an item that is no longer listed.
     */
    public void removeItem(T item) {
        items.remove(item);
        if (selectedItem == item) {
            setSelectedItem(null);
        }
        invalidateView();
    }

    public enum TouchMode {
        None,
        FOCUSED_ITEM,
        SCALE_HANDLE,
        LEFT_TOP_HANDLE,
        RIGHT_TOP_HANDLE,
    }

    public interface DecorationListener<T> {
        void onClick(T item, TouchMode editMode);

        void onDragEnd(T item, TouchMode focusedItem);

        void onSelectionChanged(T oldSelected, T newSelected);
    }

    public class ViewWrap extends View {
        /**
         * Movement smaller than this from the press point on both axes is not treated as a drag.
         */
        public final int touchSlop;
        public final HandleDrawer handleDrawer;
        public float downX;
        public float downY;
        public float lastX; // 记录上次触点中的x值
        public float lastY; // 记录上次触点中的y值
        /**
         * Set on press by hitTest, read on move and release, and reset to None after every
         * release.
         */
        public TouchMode touchMode = TouchMode.None;
        public boolean focusTouchEnabled;
        /**
         * Set once a move passes the slop; tells handleUp to report a drag end instead of a click.
         */
        public boolean dragged;

        public ViewWrap(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            handleDrawer = new HandleDrawer(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(Color.TRANSPARENT);

            // Items are drawn in list order, so later ones cover earlier ones, and the handles are
            // drawn last, above every item.
            for (T item : items) {
                if (!item.isVisible()) {
                    continue;
                }
                if (isClampEnabled()) {
                    RectF rectF = item.getBounds();
                    int width = getViewWidth();
                    int height = getViewHeight();
                    // Example: in a view 1000 wide with edge margin 20, bounds ending at right =
                    // -30 lie wholly off the left side and the item gets x = 500; left = 1000 is
                    // off the right side; a width of 1001 also gives 500 by integer division.
                    if (rectF.right <= -item.getEdgeMargin() || rectF.left >= width) {
                        item.setX(width / 2);
                    }
                    if (rectF.bottom <= -item.getEdgeMargin() || rectF.top >= height) {
                        item.setY(height / 2);
                    }
                }

                item.draw(canvas);
            }
            handleDrawer.draw(canvas);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With focus touch off, events are ignored unless the handle drawer reports a touch;
            // returning false for the press means this view gets no further events of that
            // gesture.
            if (!focusTouchEnabled && !handleDrawer.isTouched()) {
                return false;
            }


            // Points outside the view are pulled inside with a 10 px margin: x = -5 becomes 10,
            // and in a view 300 wide x = 295 becomes 290.
            float x = event.getX();
            float y = event.getY();
            int margin = 10;

            if (x < 0) {
                x = margin;
            }
            if (x > getWidth() - margin) {
                x = getWidth() - margin;
            }
            if (y < 0) {
                y = margin;
            }
            if (y > getHeight() - margin) {
                y = getHeight() - margin;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = x;
                    downY = y;
                    // Without a selection the mode stays None, so moves do nothing and the release
                    // goes to the None branch.
                    if (selectedItem != null) {
                        hitTest(x, y);
                    }
                }
                break;

                case MotionEvent.ACTION_MOVE: {
                    handleMove(x, y);
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    handleUp(x, y);
                }
                break;
            }

            // Saved after handling, so on the next move moveItem gets the step since the previous
            // event rather than since the press.
            lastX = x;
            lastY = y;

            return true;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The first layout (from no size) leaves items as they are: there is no ratio.
            if (oldw == 0 || oldh == 0) return;
            for (T item : items) {
                // Example: resizing from 400×300 to 800×600 gives both ratios 2, applied to each
                // item's size and position relative to the old size.
                float widthRatio = w * 1f / oldw;
                item.setWidthRatio(widthRatio);
                float heightRatio = h * 1f / oldh;
                item.setHeightRatio(heightRatio);
                item.setXRatio(widthRatio);
                item.setYRatio(heightRatio);
            }
        }


        public void setFocusHandleTouchEvent(boolean enabled) {
            this.focusTouchEnabled = enabled;
        }

        public void setIconEdit(int width, int height) {
            handleDrawer.setEditIcon(width, height);
        }

        public void setIconScale(int width, int height) {
            handleDrawer.setScaleIcon(width, height);
        }

        public void setIconClose(int width, int height) {
            handleDrawer.setCloseIcon(width, height);
        }

        /**
         * Sets the drawer's active flag, which is separate from the visible flag that
         * setHandlesVisible sets.
         */
        public void setShowHandle(boolean visible) {
            handleDrawer.setActive(visible);
        }

        /**
         * Points the drawer at the current selection, which may be null, and redraws.
         */
        public void updateHandles() {
            handleDrawer.setTarget(selectedItem);
            invalidate();
        }

        /**
         * Tests the scale, left-top and right-top handles, then the item body, and the first match
         * wins; only handle hits are highlighted, and a press on nothing leaves touchMode as it
         * was.
         */
        public final void hitTest(float x, float y) {
            {
                RectF rect = handleDrawer.getScaleRect();
                if (rect.contains(x, y)) {
                    touchMode = TouchMode.SCALE_HANDLE;
                    handleDrawer.setScaleActive(true);
                    invalidateView();
                    return;
                }
            }
            {
                RectF rect = handleDrawer.getLeftTopRect();
                if (rect.contains(x, y)) {
                    touchMode = TouchMode.LEFT_TOP_HANDLE;
                    handleDrawer.setLeftTopActive(true);
                    invalidateView();
                    return;
                }
            }
            {
                RectF rect = handleDrawer.getRightTopRect();
                if (rect.contains(x, y)) {
                    touchMode = TouchMode.RIGHT_TOP_HANDLE;
                    handleDrawer.setRightTopActive(true);
                    invalidateView();
                    return;
                }
            }
            if (selectedItem.contains(x, y)) {
                touchMode = TouchMode.FOCUSED_ITEM;
            }
        }

        /**
         * Only scale and body modes change the item; moving a top handle only sets dragged, so its
         * release falls through to the no-handle branch.
         */
        public final void handleMove(float x, float y) {
            if (touchMode == TouchMode.None) {
                return;
            }
            if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                return;
            }
            dragged = true;

            switch (touchMode) {
                case SCALE_HANDLE:
                    scaleItem(x, y);
                    break;

                case FOCUSED_ITEM:
                    moveItem(x - lastX, y - lastY);
                    break;
            }
        }

        public final void handleUp(float x, float y) {
            switch (touchMode) {
                case SCALE_HANDLE: {
                    if (listener != null) {
                        listener.onDragEnd(selectedItem, TouchMode.SCALE_HANDLE);
                    }
                }
                break;

                case FOCUSED_ITEM: {
                    // A press and release that never passed the slop counts as a click; otherwise
                    // the listener gets a drag end.
                    if (!dragged && listener != null) {
                        listener.onClick(selectedItem, TouchMode.FOCUSED_ITEM);
                    } else if (listener != null) {
                        listener.onDragEnd(selectedItem, TouchMode.FOCUSED_ITEM);
                    }
                }
                break;

                case LEFT_TOP_HANDLE:
                    if (!dragged && listener != null) {
                        listener.onClick(selectedItem, TouchMode.LEFT_TOP_HANDLE);
                        break;
                    }
                    // falls through when dragged or without a listener

                case RIGHT_TOP_HANDLE:
                    if (!dragged && listener != null) {
                        listener.onClick(selectedItem, TouchMode.RIGHT_TOP_HANDLE);
                        break;
                    }
                    // falls through when dragged or without a listener

                case None:
                    // Scans from the last item, which is drawn on top, down to the first. Every
                    // visible item other than the selected one that contains the point is reported
                    // as a FOCUSED_ITEM click; with none, the tap is reported as a None click.
                    boolean hit = false;
                    for (int index = items.size() - 1; index >= 0; --index) {
                        T item = items.get(index);
                        if (!item.isVisible()) {
                            continue;
                        }

                        if (selectedItem != item && item.contains(x, y)) {
                            hit = true;
                            if (listener != null) {
                                listener.onClick(item, TouchMode.FOCUSED_ITEM);
                            }
                        }
                    }
                    if (!hit && listener != null) {
                        listener.onClick(null, TouchMode.None);
                    }
                    break;

                default:
                    break;
            }

            // Reset for every mode, so the next gesture starts from None with no handle
            // highlighted.
            dragged = false;
            touchMode = TouchMode.None;
            handleDrawer.setScaleActive(false);
            handleDrawer.setRightTopActive(false);
            handleDrawer.setLeftTopActive(false);
            invalidateView();
        }

        /**
         * Scale is the distance from the item's (x, y) to the touch point divided by the distance
         * from (x, y) to (x + width/2, y + height/2); for a 200×100 item at (0, 0) a touch at
         * (200, 100) gives 223.6 / 111.8 = 2. The result replaces the item's scale and is not
         * multiplied with the old one.
         */
        public final void scaleItem(float x, float y) {
            T item = selectedItem;
            float res = 0;
            float x0 = item.x;
            float y0 = item.y;
            // 按钮初始中心点坐标
            float x1 = x0 + item.getWidth() / 2f;
            float y1 = y0 + item.getHeight() / 2f;

            float maxX = x1;
            float minX = x0;
            float maxY = y1;
            float minY = y0;

            float deltaMaxLength = (float) Math.sqrt(Math.pow((maxX - minX), 2) +
                    Math.pow(maxY - minY, 2));
            float deltaLength = (float) Math.sqrt(Math.pow((x - minX), 2) +
                    Math.pow((y - minY), 2));
            //缩放比例：触摸点距离除以斜边距离
            res = deltaLength / deltaMaxLength;

            selectedItem.setScale(res);
            invalidateView();
        }

        /**
         * 贴纸移动
         */
        public final void moveItem(float dx, float dy) {
            selectedItem.setX(selectedItem.getX() + dx);
            selectedItem.setY(selectedItem.getY() + dy);
            invalidateView();
        }
    }
}
