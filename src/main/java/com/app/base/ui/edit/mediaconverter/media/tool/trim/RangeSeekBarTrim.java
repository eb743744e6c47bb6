/*
 * Draws a trim selector: up to ten thumbnails across a track between two draggable cursors, dimmed
 * either over the selected span or outside it. It also converts cursor pixel positions to values
 * on a 0..maxValue scale and back. setMax queues a full-range selection, and onDraw applies it
 * once the view width is known, because every pixel conversion depends on the width captured
 * there. A drag moves a cursor's pixel position, clamps it against the track ends and a minimum
 * gap of 1000 value units, converts it to a value and reports each step to the
 * CursorMoveListeners. Lifting the finger reports the final pair to the single
 * OnRangeSeekListener.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.trim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

public class RangeSeekBarTrim extends View {

    public Paint linePaint;
    public float lineStrokeWidth;
    /**
     * Extra pixels on each side of a cursor that still count as grabbing it in hitTestCursor;
     * computed once, from the system display metrics, when the class loads.
     */
    public static final int CURSOR_MARGIN = dpToPx(4) + 6;

    /**
     * Converts dp to pixels with the system display metrics rather than the view's own context,
     * and truncates the fraction; at density 2, dpToPx(4) is 8.
     */
    public static int dpToPx(int dp) {
        Resources resources = Resources.getSystem();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics()
        );
    }

    /**
     * The cursor named by cursorStatus is drawn with pressedCursor and the other with
     * normalCursor; a third of normalCursor's intrinsic width sets the cursor width used in all
     * the layout math.
     */
    public Drawable normalCursor, pressedCursor;


    /**
     * leftX is the right edge of the left cursor and rightX the left edge of the right cursor, so
     * the selected span lies between them and each cursor sits just outside it.
     */
    public int leftX;
    public int rightX;
    /**
     * Positions on the 0..maxValue scale; the clamp methods keep them at least 1000 apart where
     * the scale allows.
     */
    public int leftValue;
    public int rightValue;
    /**
     * Copied from getWidth at each onDraw; it stays 0 before the first draw, so track width and
     * pixel conversions only make sense after that.
     */
    public int viewWidth;

    public long maxValue = 1000 * 60;

    public enum CursorStatus {
        LEFT,
        RIGHT,
        NONE,
    }

    /**
     * Once set, pendingUpdate is never cleared and gates all drawing; -1 in a pending value means
     * nothing is queued for that cursor.
     */
    public boolean pendingUpdate = false;
    public int pendingLeftValue = -1;
    public int pendingRightValue = -1;

    /**
     * Starts as LEFT, so the left cursor is drawn pressed before any touch.
     */
    public CursorStatus cursorStatus = CursorStatus.LEFT;
    /**
     * Holds the CURSOR_ constant chosen on ACTION_DOWN; ACTION_MOVE uses it to decide which cursor
     * a drag moves.
     */
    public int touchedCursor = 0;

    public List<Bitmap> thumbnails = new ArrayList<>();
    public RectF thumbRect = new RectF();
    public Paint maskPaint;


    /**
     * Queues values instead of applying them because valueToPixel needs the width captured in
     * onDraw; it does not invalidate, so the queue waits for the next draw, which addThumbnail or
     * setCursorStatus can trigger.
     */
    public void requestCursorUpdate(int left, int right) {
        pendingLeftValue = left;
        pendingRightValue = right;
        pendingUpdate = true;
    }

    public int maskMode = 1; // 0: mask the selected range, 1: mask outside the selected range

    public int getMaskMode() {
        return maskMode;
    }

    public void setMaskMode(int maskMode) {
        this.maskMode = maskMode;
        invalidate();
    }

    public RangeSeekBarTrim(Context context) {
        this(context, null);
    }

    public RangeSeekBarTrim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarTrim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Border stroke width; line ends are inset by half of it so the round caps stop at the
        // given x rather than half a stroke past it.
        lineStrokeWidth = dpToPx(2) - 1;
        initCursorDrawables(context);

    }

    /**
     * Loads both cursor images through the application context; until this runs, normalCursor is
     * null and getCursorWidth returns 0.
     */
    public final void initCursorDrawables(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        normalCursor = resources.getDrawable(R.drawable.cut_rangebar_cursor_normal);
        pressedCursor = resources.getDrawable(R.drawable.cut_rangebar_cursor_press);

    }

    public RectF leftCursorRect = new RectF();
    public RectF rightCursorRect = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        // Nothing is drawn until a range has been requested.
        if (maxValue < 0 || !pendingUpdate) {
            return;
        }

        // Right is applied before left so that clampLeftX tests the new leftX against the already
        // updated rightX; each applied value is reset to -1 so later draws do not reapply it.
        if (pendingRightValue != -1) {
            setRightCursorValue(pendingRightValue, false);
            pendingRightValue = -1;
        }

        if (pendingLeftValue != -1) {
            setLeftCursorValue(pendingLeftValue, false);
            pendingLeftValue = -1;
        }

        // The draw order sets the stacking: thumbnails first, the mask over them, then border
        // lines and cursors on top.
        drawThumbnails(canvas);
        drawMask(canvas);
        drawBorderLines(canvas);
        drawCursorLayer(canvas);

    }

    /**
     * Each slot is trackWidth / 10 wide, starting at the track start; onMeasure makes the track a
     * multiple of ten, so a 960 px track gives 96 px slots that end exactly where the right cursor
     * rests at full range.
     */
    public final void drawThumbnails(Canvas canvas) {
        int total = thumbnails.size();
        if (total == 0) return;
        int thumbnailWidth = getTrackWidth() / 10;

        int left = getCursorWidth() + getPaddingLeft();
        for (int i = 0; i < Math.min(total, 10); i++) {
            int right = left + thumbnailWidth;
            thumbRect.left = left;
            thumbRect.right = right;
            thumbRect.top = getContentTop();
            thumbRect.bottom = getContentBottom();
            // A failing draw is printed and skipped so the remaining slots are still drawn.
            try {
                canvas.drawBitmap(thumbnails.get(i), null, thumbRect, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            left = right;
        }
    }

    /**
     * The paint is built on first use and reused on later draws.
     */
    public final void drawBorderLines(Canvas canvas) {

        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.colorPrimary));
            linePaint.setStrokeWidth(lineStrokeWidth);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setAntiAlias(true);
        }

        // Mode 0 outlines the unselected end pieces: a vertical line at the track start with top
        // and bottom lines up to leftX, and likewise from rightX to the track end.
        if (maskMode == 0) {

            int defaultLeft = getPaddingLeft();
            int trackStart = getCursorWidth() + defaultLeft;
            int defaultRight = defaultLeft + getTrackWidth() + getCursorWidth();
            // Skipped while leftX is within one cursor width of its resting place at the track
            // start.
            if (leftX > trackStart + getCursorWidth()) {
                canvas.drawLine(getCursorWidth() + getPaddingLeft(), getContentTop(),
                        getCursorWidth() + getPaddingLeft(), getContentBottom(),
                        linePaint);
                canvas.drawLine(trackStart + lineStrokeWidth / 2, getContentTop(),
                        leftX - lineStrokeWidth / 2, getContentTop(), linePaint);
                canvas.drawLine(trackStart + lineStrokeWidth / 2, getContentBottom(),
                        leftX - lineStrokeWidth / 2, getContentBottom(), linePaint);
            }

            // defaultRight is the track end, where rightX rests at full range; this outline
            // appears only once rightX is more than a cursor width left of it.
            if (rightX < defaultRight - getCursorWidth()) {
                canvas.drawLine(rightX + lineStrokeWidth / 2, getContentTop(),
                        defaultRight - lineStrokeWidth / 2, getContentTop(), linePaint);
                canvas.drawLine(rightX + lineStrokeWidth / 2, getContentBottom(),
                        defaultRight - lineStrokeWidth / 2, getContentBottom(), linePaint);

                canvas.drawLine(getWidth() - getPaddingRight() - getCursorWidth(), getContentTop(),
                        getWidth() - getPaddingRight() - getCursorWidth(), getContentBottom(),
                        linePaint);
            }
        } else if (maskMode == 1) {
            //range by range
            canvas.drawLine(leftX - getCursorWidth() + lineStrokeWidth / 2, getContentTop(), rightX + getCursorWidth() - lineStrokeWidth / 2, getContentTop(),
                    linePaint);
            canvas.drawLine(leftX - getCursorWidth() + lineStrokeWidth / 2, getContentBottom(), rightX + getCursorWidth() - lineStrokeWidth / 2,
                    getContentBottom(),
                    linePaint);


        }
    }


    /**
     * 0xa0000000 is black at alpha 160 of 255, so masked areas show dimmed rather than hidden.
     */
    public final void drawMask(Canvas canvas) {
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setColor(0xa0000000);
        }

        if (maskMode == 0) {
            canvas.drawRect(leftX, getContentTop(), rightX, getContentBottom(), maskPaint);
        } else if (maskMode == 1) {
            // Mode 1 dims from the track start to leftX and from rightX to maxWidth, which is the
            // track end.
            int maxWidth = getPaddingLeft() + getTrackWidth() + getCursorWidth();
            canvas.drawRect(getPaddingLeft() + getCursorWidth(), getContentTop(), leftX,
                    getContentBottom(), maskPaint);
            canvas.drawRect(rightX, getContentTop(), maxWidth, getContentBottom(), maskPaint);
        }
    }

    public final void drawCursorLayer(Canvas canvas) {
        drawCursorBitmaps(canvas);
    }

    /**
     * Keeps leftValue at least 1000 below rightValue, then floors it at 0; with rightValue 600 it
     * becomes -400 and then 0, so the floor wins over the gap rule.
     */
    public final void clampLeftValue() {
        if (leftValue > rightValue - 1000L) {
            leftValue = (int) (rightValue - 1000L);
        }

        if (leftValue < 0) leftValue = 0;
    }

    /**
     * minDelta is the pixel width of 1000 value units: a 960 px track with maxValue 60000 gives 16
     * px. rightX is first pushed to at least leftX + 16, then capped at the track end, which wins
     * if both apply. Returns whether rightX moved, so callers know to recompute the value.
     */
    public final boolean clampRightX() {
        boolean mutated = false;
        int minDelta = (int) (getTrackWidth() * 1000L / maxValue);

        if (rightX < leftX + minDelta) {
            rightX = leftX + minDelta;
            mutated = true;
        }
        if (rightX > getTotalWidth() - getCursorWidth() - getPaddingRight()) {
            rightX = getTotalWidth() - getCursorWidth() - getPaddingRight();
            mutated = true;
        }

        return mutated;
    }


    /**
     * Mirrors clampLeftValue: at least leftValue + 1000, then capped at maxValue, which wins when
     * the two conflict.
     */
    public final void clampRightValue() {
        if (rightValue < leftValue + 1000L) {
            rightValue = (int) (leftValue + 1000L);
        }
        if (rightValue > maxValue) rightValue = (int) maxValue;
    }

    /**
     * Mirrors clampRightX: leftX stays minDelta left of rightX, then is floored at the track
     * start, which wins when both apply.
     */
    public final boolean clampLeftX() {
        boolean mutated = false;
        int minDelta = (int) (getTrackWidth() * 1000L / maxValue);

        if (leftX > rightX - minDelta) {
            leftX = rightX - minDelta;
            mutated = true;
        }

        if (leftX < getPaddingLeft() + getCursorWidth()) {
            leftX = getPaddingLeft() + getCursorWidth();
            mutated = true;
        }

        return mutated;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounds the width down so the track is a whole multiple of ten pixels: a 1005 px spec
        // with two 20 px cursors and no padding leaves 965, trimmed to 960, for a final width of
        // 1000. The measure mode is kept.
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int minPadding = getCursorWidth() * 2 + getPaddingLeft() + getPaddingRight();
        int totalW = (mWidth - minPadding) / 10;
        int finalWidth = minPadding + (totalW * 10);
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, mode), heightMeasureSpec);
    }

    /**
     * A cursor whose drawable is not a BitmapDrawable gets null here and is not drawn; the left
     * cursor fills leftX - width .. leftX and the right one rightX .. rightX + width, both over
     * the full content height.
     */
    public final void drawCursorBitmaps(Canvas canvas) {
        Bitmap leftBitmap = toBitmap(CursorStatus.LEFT.equals(cursorStatus) ? pressedCursor : normalCursor);
        Bitmap rightBitmap = toBitmap(CursorStatus.RIGHT.equals(cursorStatus) ? pressedCursor : normalCursor);

        if (leftBitmap != null) {
            leftCursorRect.left = leftX - getCursorWidth();
            leftCursorRect.right = leftX;
            leftCursorRect.top = getContentTop();
            leftCursorRect.bottom = getContentBottom();
            canvas.drawBitmap(leftBitmap, null, leftCursorRect, null);
        }
        if (rightBitmap != null) {
            int cursorWidth = getCursorWidth();
            rightCursorRect.left = rightX;
            rightCursorRect.right = rightX + cursorWidth;
            rightCursorRect.top = getContentTop();
            rightCursorRect.bottom = getContentBottom();
            canvas.drawBitmap(rightBitmap, null, rightCursorRect, null);


        }
    }

    /**
     * Every event is consumed and triggers a redraw. DOWN only moves the grabbed cursor's pixel
     * position; values change on MOVE and, for the cursor named by cursorStatus, again on UP or
     * CANCEL.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int hitCursor = hitTestCursor((int) eventX);
                this.touchedCursor = hitCursor;
                if (CURSOR_LEFT == hitCursor) {
                    cursorStatus = CursorStatus.LEFT;
                    // Centres the grabbed cursor under the finger, kept within the track and the
                    // other cursor's limits as on a move.
                    leftX = ((int) eventX) + getCursorWidth() / 2;
                    clampLeftX();
                } else if (CURSOR_RIGHT == hitCursor) {
                    cursorStatus = CursorStatus.RIGHT;
                    rightX = ((int) eventX) - getCursorWidth() / 2;
                    clampRightX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (interaction != null) {
                    // Only the cursor named by cursorStatus has its value recomputed from its
                    // pixel position, and clamped, before the range is reported.
                    if (cursorStatus == CursorStatus.LEFT) {
                        leftValue = pixelToValue(leftX);
                        clampLeftValue();
                    }
                    if (cursorStatus == CursorStatus.RIGHT) {
                        rightValue = pixelToValue(rightX);
                        clampRightValue();
                    }
                    interaction.onRangeSeek(leftValue, rightValue);
                }
                break;

            // A drag step moves the cursor chosen on DOWN so that its centre follows the finger,
            // clamps the pixel, converts it to a value, clamps the value and notifies the
            // listeners with fromUser true.
            case MotionEvent.ACTION_MOVE:
                if (touchedCursor == CURSOR_LEFT) {
                    leftX = ((int) eventX) + getCursorWidth() / 2;
                    clampLeftX();
                    leftValue = pixelToValue(leftX);
                    clampLeftValue();
                    notifyLeftChanged(true);
                } else if (touchedCursor == CURSOR_RIGHT) {
                    rightX = ((int) eventX) - getCursorWidth() / 2;
                    clampRightX();
                    rightValue = pixelToValue(rightX);
                    clampRightValue();
                    notifyRightChanged(true);

                } else {
                    // Reached only when touchedCursor holds neither cursor; the finger's position
                    // then picks one and marks it pressed.
                    int cursor = hitTestCursor((int) eventX);
                    if (cursor != touchedCursor) {
                        touchedCursor = cursor;
                        if (CURSOR_LEFT == cursor)
                            cursorStatus = CursorStatus.LEFT;
                        else if (CURSOR_RIGHT == cursor)
                            cursorStatus = CursorStatus.RIGHT;
                    }
                }
                break;

            default:
                break;
        }
        invalidate();
        return true;
    }

    public int getLeftCursorValue() {
        return leftValue;
    }

    public int getRightCursorValue() {
        return rightValue;
    }

    public int getLeftCursorX() {
        return leftX;
    }

    public int getRightCursorX() {
        return rightX;
    }

    public int getMax() {
        return (int) maxValue;
    }

    @Override
    public String toString() {
        return "RangeSeekBar{offerMove=" + rightX + "}";
    }

    /**
     * Strict bounds: a point exactly on min or max is outside.
     */
    public boolean isBetween(int v, int min, int max) {
        return v > min && v < max;
    }

    private static final int CURSOR_LEFT = 1;
    private static final int CURSOR_RIGHT = 2;
    private static final int CURSOR_NONE = 0;

    /**
     * Checks in priority order: the left cursor's body, the right cursor's body, each body widened
     * by CURSOR_MARGIN, anything at or past rightX, anything at or before leftX, then the nearer
     * half of the span. The last two branches cover every x, so every input returns left or right.
     * With leftX 200, rightX 600, width 20 and margin 14, x 610 is in the right body, while x 400
     * falls through to the middle test at 400 and goes left.
     */
    public final int hitTestCursor(int x) {
        int negZone = leftX - getCursorWidth();
        if (isBetween(x, negZone, negZone + getCursorWidth())) {
            return CURSOR_LEFT;
        }

        if (isBetween(x, rightX, rightX + getCursorWidth())) {
            return CURSOR_RIGHT;
        }

        // When the cursors nearly touch, the left tests come first, so the left cursor wins any
        // overlap.
        int leftMin = leftX - getCursorWidth() - CURSOR_MARGIN;
        int leftMax = leftX + CURSOR_MARGIN;
        if (isBetween(x, leftMin, leftMax)) {
            return CURSOR_LEFT;
        }
        int rightMin = rightX - CURSOR_MARGIN;
        int rightMax = rightX + getCursorWidth() + CURSOR_MARGIN;
        if (isBetween(x, rightMin, rightMax)) {
            return CURSOR_RIGHT;
        }

        if (x >= rightX) {
            return CURSOR_RIGHT;
        }
        if (x <= leftX) {
            return CURSOR_LEFT;
        }

        int middle = leftX + (rightX - leftX) / 2;
        if (x > middle) {
            return CURSOR_RIGHT;
        } else if (x <= middle) {
            return CURSOR_LEFT;
        }

        return CURSOR_NONE;
    }

    /**
     * Single listener, called on UP or CANCEL with the final pair; while it is null, nothing is
     * reported or recomputed on release.
     */
    public OnRangeSeekListener interaction;

    /**
     * Pixels between the two cursors' resting places: the view width minus both cursor widths and
     * the horizontal padding.
     */
    private int getTrackWidth() {
        return getTotalWidth() - getCursorWidth() * 2 - getPaddingLeft() - getPaddingRight();
    }

    private int getTotalWidth() {
        return viewWidth;
    }

    public void setInteraction(OnRangeSeekListener interaction) {
        this.interaction = interaction;
    }

    /**
     * Maps a value into the track using long arithmetic, so value times width cannot overflow an
     * int; 30000 on a 960 px track at maxValue 60000 with a 20 px cursor gives 20 + 480 = 500.
     */
    public final int valueToPixel(long value) {
        if (maxValue <= 0) return 0;
        return getPaddingLeft() + getCursorWidth() + (int) ((value * getTrackWidth()) / (maxValue));
    }

    /**
     * Inverse of valueToPixel, truncating: pixel 500 maps back to 480 * 60000 / 960 = 30000. A
     * zero-width track returns 0 instead of dividing by zero.
     */
    public final int pixelToValue(int pixel) {
        int totalWidth = getTrackWidth();
        if (totalWidth == 0) return 0;
        return (int) ((pixel - getCursorWidth() - getPaddingLeft()) * maxValue / totalWidth);
    }

    /**
     * Resets the selection to the whole range 0..max; the int cast means a max beyond int range is
     * not kept intact in the queued right value.
     */
    public void setMax(long max) {
        if (max < 1) max = 1;
        maxValue = max;
        requestCursorUpdate(0, (int) max);
    }

    /**
     * Called once per cursor whose value is set, both from drags and from queued updates, with
     * fromUser telling the two apart.
     */
    public interface CursorMoveListener {
        void onLeftCursorMoved(RangeSeekBarTrim sender, long value, boolean fromUser);

        void onRightCursorMoved(RangeSeekBarTrim sender, long value, boolean fromUser);
    }

    public interface OnRangeSeekListener {
        void onRangeSeek(int left, int right);
    }

    /**
     * Returns the backing bitmap of a BitmapDrawable and null for any other drawable type, without
     * rendering it.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            return bmpDrawable.getBitmap();
        }
        return null;
    }

    /**
     * A third of the cursor image's intrinsic width, or 0 while no image is loaded.
     */
    private int getCursorWidth() {
        if (normalCursor == null) return 0;

        return normalCursor.getIntrinsicWidth() / 3;
    }

    private int getContentTop() {
        return getPaddingTop();
    }

    /**
     * Content spans the view height minus the vertical padding; thumbnails, mask, lines and
     * cursors all share this band.
     */
    private int getContentBottom() {
        return getHeight() - getPaddingBottom();
    }

    /**
     * Listeners are called in the order they were added; one added twice is called twice.
     */
    public List<CursorMoveListener> listeners = new ArrayList<CursorMoveListener>();

    public void addCursorMoveListener(CursorMoveListener l) {
        listeners.add(l);
    }

    /**
     * Places the value as a pixel and clamps it; if the pixel moved, the value is rebuilt from it
     * so the two agree, and then the value is clamped on its own. Only calls with fromUser false
     * post a redraw.
     */
    public void setLeftCursorValue(int value, boolean fromUser) {
        this.leftValue = value;
        this.leftX = valueToPixel(leftValue);
        if (clampLeftX()) {
            this.leftValue = pixelToValue(leftX);
        }
        clampLeftValue();
        if (!fromUser) postInvalidate();

        notifyLeftChanged(fromUser);

    }

    public final void notifyLeftChanged(boolean fromUser) {
        for (CursorMoveListener l : listeners) {
            // The third argument is the fromUser flag. Drags pass true, and the pending update in
            // onDraw passes false.
            l.onLeftCursorMoved(this, leftValue, fromUser);
        }
    }

    /**
     * Same steps as setLeftCursorValue, for the right cursor, checked against the current leftX
     * and leftValue.
     */
    public void setRightCursorValue(int value, boolean fromUser) {
        this.rightValue = value;
        this.rightX = valueToPixel(value);
        if (clampRightX()) {
            this.rightValue = pixelToValue(this.rightX);
        }
        clampRightValue();
        if (!fromUser) postInvalidate();
        notifyRightChanged(fromUser);

    }

    public final void notifyRightChanged(boolean fromUser) {
        for (CursorMoveListener l : listeners) {
            l.onRightCursorMoved(this, rightValue, fromUser);
        }
    }

    /**
     * Null bitmaps are ignored; each addition posts a redraw, which is also what lets a range
     * queued by setMax reach onDraw.
     */
    public void addThumbnail(Bitmap bitmap) {
        if (bitmap == null) return;
        thumbnails.add(bitmap);
        postInvalidate();
    }

    public void setCursorStatus(CursorStatus status) {
        this.cursorStatus = status;
        postInvalidate();
    }

    public CursorStatus getCursorStatus() {
        return cursorStatus;
    }

    /**
     * Returns -1 when cursorStatus is NONE.
     */
    public int getSelectedCursorValue() {
        if (CursorStatus.LEFT.equals(getCursorStatus())) {
            return getLeftCursorValue();
        } else if (CursorStatus.RIGHT.equals(getCursorStatus())) {
            return getRightCursorValue();
        }

        return -1;
    }
}
