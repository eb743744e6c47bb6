/*
 * A horizontal trim control that lets the user pick a range between 0 and maxValue with a left and
 * a right cursor, plus a needle cursor that normally stays between them. Every cursor is kept both
 * as a value and as a pixel X. The track geometry helpers convert between the two, and they depend
 * on viewWidth, padding, the range cursor's width and the label widths. Touch moves an X, which is
 * clamped and turned into a value, while the setters go from value to X and back only if the X had
 * to be clamped. Because viewWidth is first set in onDraw, the setters before the first draw only
 * store values, and needsUpdate makes onDraw lay the cursors out. Listeners hear about each
 * selection, value change and release.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.music.editaudio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.minisoft.screenrecorder.R;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;


public class RangeSeekBar extends View {

    public interface OnCursorChangeListener {

        void onCursorSelected(RangeSeekBar rangeSeekbar, CursorStatus status);

        void onCursorValueChanged(RangeSeekBar rangeSeekbar, CursorStatus status, int cursorValue, boolean fromUser);

        void onCursorReleased(RangeSeekBar rangeSeekbar, CursorStatus status);
    }

    /**
     * Cursor values run from 0 to maxValue. The X fields are pixel positions in view coordinates
     * and only mean something once onDraw has copied the view's width into viewWidth.
     */
    public int viewWidth, leftCursorValue, rightCursorValue, needleCursorValue, leftCursorX, rightCursorX, needleCursorX;
    /**
     * Set by resetDefaults and by setMax when the maximum changes. The next onDraw then reapplies
     * both range values and puts the needle back on the left cursor.
     */
    public boolean needsUpdate = false;
    public long maxValue = 60000;
    public CursorStatus cursorStatus;
    public Format labelFormat;
    public Paint paint;
    public Drawable progressDrawable, secondaryDrawable, backgroundDrawable, rangeCursorDrawable, needleCursorDrawable;
    public boolean showLabels = true;
    /**
     * Chooses which of the two range cursors is drawn in the selected state, gets the selected
     * label colour and is hit-tested first when the two overlap.
     */
    public boolean leftCursorSelected;
    /**
     * Holds the code returned by getTouchedCursor: 0 for none, 1 for left, 2 for right and 3 for
     * needle.
     */
    public int pressedCursor;
    public int labelTextSize = 40;
    public int enabledTextColor = 0xFF999999;
    public int selectedTextColor = 0xFF999999;
    public int disabledTextColor = 0xFF999999;
    public int labelPadding = 20;
    public int minLabelWidth = 0;
    public int maxLabelWidth = 0;
    /**
     * At 0 the background drawable spans the whole track and the progress drawable covers the
     * parts outside the range. Any other value swaps the two roles.
     */
    public int maskMode = 1;
    public int trackHeight = 16;
    /**
     * Every notify method calls these listeners in the order they were added.
     */
    public List<OnCursorChangeListener> listeners = new ArrayList<OnCursorChangeListener>();

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cursorStatus = CursorStatus.LEFT;
        init(context, attrs, defStyle);
    }

    private int getLabelHeight() {
        return showLabels ? labelTextSize + labelPadding : 0;
    }

    private int getNeedleCursorHeight() {
        return needleCursorDrawable == null ? 0 : needleCursorDrawable.getIntrinsicHeight();
    }

    private int getNeedleCursorWidth() {
        return needleCursorDrawable == null ? 0 : needleCursorDrawable.getIntrinsicWidth();
    }

    /**
     * Computed once from the system display metrics. At a density of 2 this gives 8 + 6 = 14, so
     * the needle takes touches up to 14 px either side even when its drawable is narrow.
     */
    public static final int NEEDLE_TOUCH_PADDING = dpToPx(4) + 6;

    private int getRangeCursorHeight() {
        return rangeCursorDrawable == null ? 0 : rangeCursorDrawable.getIntrinsicHeight();
    }

    private int getRangeCursorWidth() {
        return rangeCursorDrawable == null ? 0 : rangeCursorDrawable.getIntrinsicWidth();
    }

    private int getContentBottom() {
        return getHeight() - getPaddingBottom();
    }

    private int getContentTop() {
        return getPaddingTop();
    }

    private int getTrackBottom() {
        return getTrackCenterY() + this.trackHeight / 2;
    }

    private int getTrackTop() {
        return getTrackCenterY() - this.trackHeight / 2;
    }

    /**
     * Labels take a band at the top, and the track is centred in the rest of the content area. For
     * example, with a height of 100, no padding and labels of size 40 plus 20 padding: 0 + 60 +
     * (100 - 60) / 2 = 80.
     */
    private int getTrackCenterY() {
        int labelHeight = getLabelHeight();
        return getContentTop() + labelHeight + (getHeight() - labelHeight - getPaddingTop() - getPaddingBottom()) / 2;
    }

    /**
     * Leaves half a range cursor, or half the "0" label if that is wider, left of the track, so a
     * cursor at the track start is not clipped.
     */
    private int getTrackStart() {
        return showLabels ? Math.max(minLabelWidth / 2, getRangeCursorWidth() / 2) + getPaddingLeft() : getRangeCursorWidth() / 2 + getPaddingLeft();
    }

    private int getTrackEnd() {
        return getTrackStart() + getTrackWidth();
    }

    /**
     * Subtracting (min + max) / 2 while the start uses min / 2 leaves max / 2 right of the track.
     * For example, with a width of 1000, no padding, no labels and a cursor 40 wide, the track
     * runs from 20 to 980 and is 960 wide.
     */
    private int getTrackWidth() {
        return viewWidth - Math.max(getRangeCursorWidth(), (minLabelWidth + maxLabelWidth) / 2) - getPaddingLeft() - getPaddingRight();
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        // Defaults are reset first so that XML attributes can override them. Indexes refer to
        // R.styleable.RangeSeekBarTrim.
        resetDefaults();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBarTrim, defStyle, 0);
        Drawable backgroundDrawable = attributes.getDrawable(R.styleable.RangeSeekBarTrim_rsbTrackBackground);
        if (backgroundDrawable != null) {
            // A layer drawable is split by layer id. Level 10000 is the highest drawable level, so
            // a level-dependent layer shows in full.
            if (backgroundDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) backgroundDrawable;
                this.backgroundDrawable = layerDrawable.findDrawableByLayerId(R.id.background);
                this.progressDrawable = layerDrawable.findDrawableByLayerId(R.id.progress);
                if (this.backgroundDrawable != null) this.backgroundDrawable.setLevel(10000);
                if (this.secondaryDrawable != null) this.secondaryDrawable.setLevel(10000);
            } else {
                this.backgroundDrawable = backgroundDrawable;
            }
        }
        // The secondary track comes from its own attribute or else from the layer's progress
        // layer. After that, progressDrawable is always replaced by the bg_progress_active
        // resource.
        this.secondaryDrawable = attributes.getDrawable(R.styleable.RangeSeekBarTrim_rsbSecondaryTrack);
        if (this.secondaryDrawable == null) this.secondaryDrawable = this.progressDrawable;
        this.progressDrawable = getResources().getDrawable(R.drawable.bg_progress_active);
        this.rangeCursorDrawable = attributes.getDrawable(R.styleable.RangeSeekBarTrim_rsbRangeCursor);
        this.needleCursorDrawable = attributes.getDrawable(R.styleable.RangeSeekBarTrim_rsbNeedleCursor);
        this.trackHeight = attributes.getDimensionPixelSize(R.styleable.RangeSeekBarTrim_rsbTrackHeight, this.trackHeight);
        this.maxValue = attributes.getInt(R.styleable.RangeSeekBarTrim_rsbMax, (int) this.maxValue);
        this.maskMode = attributes.getInt(R.styleable.RangeSeekBarTrim_rsbMaskMode, this.maskMode);
        this.showLabels = attributes.getBoolean(R.styleable.RangeSeekBarTrim_rsbShowLabels, this.showLabels);
        this.labelTextSize = attributes.getDimensionPixelSize(R.styleable.RangeSeekBarTrim_rsbLabelTextSize, this.labelTextSize);
        ColorStateList colors = attributes.getColorStateList(R.styleable.RangeSeekBarTrim_rsbLabelTextColor);
        if (colors != null) {
            this.enabledTextColor = colors.getColorForState(View.ENABLED_STATE_SET, 0xFF999999);
            this.selectedTextColor = colors.getColorForState(View.SELECTED_STATE_SET, 0xFF999999);
            this.disabledTextColor = colors.getColorForState(View.EMPTY_STATE_SET, 0xFF999999);
        }
        this.labelPadding = attributes.getDimensionPixelSize(R.styleable.RangeSeekBarTrim_rsbLabelPadding, this.labelPadding);
        // The right cursor starts at the maximum, so at first the whole track is selected.
        this.rightCursorValue = (int) this.maxValue;
        this.paint = new Paint();
        this.paint.setTextSize(this.labelTextSize);
        this.paint.setColor(this.enabledTextColor);
        this.paint.setAntiAlias(true);
        // Must come after the paint is created and sized, because label widths are measured with
        // that paint.
        updateLabelWidths();
        attributes.recycle();
        // Reapplied so the needle drawable's state matches the view's current enabled flag.
        this.setEnabled(isEnabled());
    }

    /**
     * Keeps 0 <= left <= right. The right value is kept within the maximum by its own clamp.
     */
    public final void clampLeftCursorValue() {
        if (this.leftCursorValue > this.rightCursorValue) {
            this.leftCursorValue = this.rightCursorValue;
        }
        if (this.leftCursorValue < 0) {
            this.leftCursorValue = 0;
        }
    }

    public final void clampRightCursorValue() {
        if (this.rightCursorValue < this.leftCursorValue) {
            this.rightCursorValue = this.leftCursorValue;
        }
        if (this.rightCursorValue > this.maxValue) {
            this.rightCursorValue = (int) this.maxValue;
        }
    }

    /**
     * Returns true when the needle X had to be pulled back inside the range cursors, so callers
     * know to recompute its value from the new X.
     */
    public final boolean clampNeedleX() {
        if (this.needleCursorX < this.leftCursorX) {
            this.needleCursorX = this.leftCursorX;
            return true;
        } else if (this.needleCursorX > this.rightCursorX) {
            this.needleCursorX = this.rightCursorX;
            return true;
        }
        return false;
    }

    /**
     * After a reset, labels are off, the range covers 0 to 60000 and needsUpdate is set, so the
     * first draw positions the cursors.
     */
    public final void resetDefaults() {
        this.trackHeight = 16;
        this.maxValue = 60000;
        this.showLabels = false;
        this.labelTextSize = 40;
        this.enabledTextColor = 0xFF999999;
        this.selectedTextColor = 0xFF999999;
        this.disabledTextColor = 0xFF999999;
        this.labelPadding = 20;
        this.needsUpdate = true;
        this.maskMode = 1;
        this.leftCursorValue = 0;
        this.rightCursorValue = 60000;
    }

    /**
     * Measures the labels for 0 and for the maximum, which are the widest text the track reserves
     * room for. Width is 0 when labels are hidden.
     */
    public final void updateLabelWidths() {
        if (this.showLabels) {
            String minValueLabel = String.valueOf(0);
            String maxValueLabel = String.valueOf(this.maxValue);
            if (this.labelFormat != null) {
                minValueLabel = this.labelFormat.format(0);
                maxValueLabel = this.labelFormat.format(this.maxValue);
            }
            this.minLabelWidth = (int) Math.ceil(this.paint.measureText(minValueLabel));
            this.maxLabelWidth = (int) Math.ceil(this.paint.measureText(maxValueLabel));
        } else {
            this.minLabelWidth = 0;
            this.maxLabelWidth = 0;
        }
    }

    public CursorStatus getCursorStatus() {
        return cursorStatus;
    }

    public int getLeftCursorValue() {
        return this.leftCursorValue;
    }

    public int getLeftCursorX() {
        return this.leftCursorX;
    }

    public int getMaskMode() {
        return this.maskMode;
    }

    public long getMax() {
        return this.maxValue;
    }

    public int getNeedleCursorValue() {
        return this.needleCursorValue;
    }

    public int getNeedleCursorX() {
        return this.needleCursorX;
    }

    public int getRightCursorValue() {
        return this.rightCursorValue;
    }

    public int getRightCursorX() {
        return this.rightCursorX;
    }

    /**
     * Returns -1 when the status is NONE or null.
     */
    public int getSelectedCursorValue() {
        if (CursorStatus.LEFT.equals(cursorStatus)) {
            return getLeftCursorValue();
        } else if (CursorStatus.RIGHT.equals(cursorStatus)) {
            return getRightCursorValue();
        } else if (CursorStatus.NEEDLE.equals(cursorStatus)) {
            return getNeedleCursorValue();
        } else {
            return -1;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.viewWidth = getWidth();
        // The cursor X values need viewWidth, which is only known here. So values set before
        // layout are turned into positions on the first draw, or on the draw after a change of
        // maximum.
        if (this.needsUpdate) {
            this.needsUpdate = false;
            setRangeValues(this.leftCursorValue, this.rightCursorValue);
            setNeedleCursorValue(this.leftCursorValue);
        }
        drawTrack(canvas);
        drawCursors(canvas);
        drawLabels(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to fit the tallest of the track and the two cursor drawables, plus
        // padding and the label band, while the parent's measure mode is kept. Width is left to
        // the default.
        int desiredHeight = Math.max(this.trackHeight, Math.max(getRangeCursorHeight(), getNeedleCursorHeight())) + getPaddingTop() + getPaddingBottom() + getLabelHeight();
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return true;
        }
        int c;
        int x = (int) motionEvent.getX();
        // On DOWN the cursor under the finger is selected but its value is not recomputed. Only
        // MOVE turns X into a value, so a tap without movement never changes a value.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedCursor = getTouchedCursor(x);
                if (1 == pressedCursor) {
                    leftCursorSelected = true;
                    cursorStatus = CursorStatus.LEFT;
                    // The stored X is offset half a cursor width from the finger, right of it for
                    // the left cursor and left of it for the right cursor.
                    leftCursorX = x + getRangeCursorWidth() / 2;
                } else if (2 == pressedCursor) {
                    leftCursorSelected = false;
                    cursorStatus = CursorStatus.RIGHT;
                    rightCursorX = x - getRangeCursorWidth() / 2;
                } else if (3 == pressedCursor) {
                    cursorStatus = CursorStatus.NEEDLE;
                    needleCursorX = x;
                } else {
                    cursorStatus = CursorStatus.NONE;
                }
                if (0 != pressedCursor) {
                    notifyCursorSelected(cursorStatus);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (0 != pressedCursor) {
                    notifyCursorReleased(cursorStatus);
                }
                pressedCursor = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                switch (pressedCursor) {
                    case 1:
                        leftCursorX = x + getRangeCursorWidth() / 2;
                        clampLeftCursorX();
                        this.leftCursorValue = positionToValue(leftCursorX);
                        clampLeftCursorValue();
                        notifyCursorValueChanged(CursorStatus.LEFT, this.leftCursorValue, true);
                        break;
                    case 2:
                        rightCursorX = x - getRangeCursorWidth() / 2;
                        clampRightCursorX();
                        rightCursorValue = positionToValue(rightCursorX);
                        clampRightCursorValue();
                        notifyCursorValueChanged(CursorStatus.RIGHT, rightCursorValue, true);
                        break;
                    case 3:
                        needleCursorX = x;
                        clampNeedleX();
                        needleCursorValue = positionToValue(needleCursorX);
                        notifyCursorValueChanged(CursorStatus.NEEDLE, needleCursorValue, true);
                        break;
                    // The finger went down on no cursor. Each move hit-tests again: reaching a
                    // cursor selects it and stops this move's handling, and otherwise the needle
                    // follows the finger.
                    case 0:
                        c = getTouchedCursor(x);
                        if (c != pressedCursor) {
                            pressedCursor = c;
                            if (1 == pressedCursor) {
                                leftCursorSelected = true;
                                cursorStatus = CursorStatus.LEFT;
                            } else if (2 == pressedCursor) {
                                leftCursorSelected = false;
                                cursorStatus = CursorStatus.RIGHT;
                            } else if (3 == pressedCursor) {
                                cursorStatus = CursorStatus.NEEDLE;
                            } else {
                                cursorStatus = CursorStatus.NONE;
                            }
                            if (0 != pressedCursor) {
                                notifyCursorSelected(cursorStatus);
                                break;
                            }
                        }
                        // no cursor under the finger: the needle is moved to the finger
                        needleCursorX = x;
                        clampNeedleX();
                        needleCursorValue = positionToValue(needleCursorX);
                        notifyCursorValueChanged(CursorStatus.NEEDLE, needleCursorValue, true);
                        break;
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Goes through the setters, so the usual clamping applies. For example, a delta that pushes
     * left past right stops at right. With no cursor selected nothing changes and no redraw is
     * posted.
     */
    public void offsetSelectedCursorValue(int delta) {
        if (CursorStatus.LEFT.equals(cursorStatus)) {
            setLeftCursorValue(getLeftCursorValue() + delta);
        } else if (CursorStatus.RIGHT.equals(cursorStatus)) {
            setRightCursorValue(getRightCursorValue() + delta);
        } else if (CursorStatus.NEEDLE.equals(cursorStatus)) {
            setNeedleCursorValue(getNeedleCursorValue() + delta);
        } else {
            return;
        }
        postInvalidate();
    }

    /**
     * NEEDLE and NONE leave leftCursorSelected as it was, so the range cursor drawn as selected
     * stays the same.
     */
    public void setCursorStatus(CursorStatus cursorStatus) {
        this.cursorStatus = cursorStatus;
        if (CursorStatus.LEFT.equals(cursorStatus)) {
            this.leftCursorSelected = true;
        } else if (CursorStatus.RIGHT.equals(cursorStatus)) {
            this.leftCursorSelected = false;
        }
        postInvalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.needleCursorDrawable != null) {
            this.needleCursorDrawable.setState(enabled ? ENABLED_STATE_SET : EMPTY_STATE_SET);
        }
    }

    public void setLabelFormat(Format labelFormat) {
        this.labelFormat = labelFormat;
        updateLabelWidths();
    }

    /**
     * After layout the value is turned into an X. If that X had to be clamped, the value is
     * recomputed from it so the two agree, then the value is clamped to 0..right and listeners are
     * told. Before layout the value is only stored and nobody is notified.
     */
    public void setLeftCursorValue(int leftCursorValue) {
        this.leftCursorValue = leftCursorValue;
        if (viewWidth > 0) {
            this.leftCursorX = valueToPosition(this.leftCursorValue);
            if (clampLeftCursorX()) {
                this.leftCursorValue = positionToValue(this.leftCursorX);
            }
            clampLeftCursorValue();
            notifyCursorValueChanged(CursorStatus.LEFT, this.leftCursorValue, false);
        }
    }

    public void setMaskMode(int mode) {
        this.maskMode = mode;
        invalidate();
    }

    /**
     * Values below 1 become 1, which keeps the divisions by maxValue away from zero. A new maximum
     * moves the right cursor to it and marks the layout for the next draw, and the left value is
     * kept as it is.
     */
    public void setMax(long max) {
        if (max < 1) {
            max = 1;
        }
        if (max != this.maxValue) {
            this.needsUpdate = true;
            this.maxValue = max;
            this.rightCursorValue = (int) this.maxValue;
        }
        updateLabelWidths();
    }

    public void setNeedleCursorValue(int value) {
        setNeedleValue(value, true);
    }

    /**
     * With clampToBounds false, the needle keeps any value and X, even outside the range cursors
     * or the track.
     */
    public void setNeedleValue(int value, boolean clampToBounds) {
        needleCursorValue = value;
        if (viewWidth > 0) {
            if (clampToBounds) {
                if (this.needleCursorValue < this.leftCursorValue) {
                    this.needleCursorValue = this.leftCursorValue;
                }
                if (this.needleCursorValue > this.rightCursorValue) {
                    this.needleCursorValue = this.rightCursorValue;
                }
            }
            this.needleCursorX = valueToPosition(this.needleCursorValue);
            if (clampToBounds && clampNeedleX()) {
                this.needleCursorValue = positionToValue(this.needleCursorX);
            }
            notifyCursorValueChanged(CursorStatus.NEEDLE, this.needleCursorValue, false);
        }
    }

    public void setRightCursorValue(final int rightCursorValue) {
        this.rightCursorValue = rightCursorValue;
        if (viewWidth > 0) {
            this.rightCursorX = valueToPosition(this.rightCursorValue);
            if (clampRightCursorX()) {
                this.rightCursorValue = positionToValue(this.rightCursorX);
            }
            clampRightCursorValue();
            notifyCursorValueChanged(CursorStatus.RIGHT, this.rightCursorValue, false);
        }
    }

    public void setSelectedCursorValue(int value) {
        if (CursorStatus.LEFT.equals(cursorStatus)) {
            setLeftCursorValue(value);
        } else if (CursorStatus.RIGHT.equals(cursorStatus)) {
            setRightCursorValue(value);
        } else if (CursorStatus.NEEDLE.equals(cursorStatus)) {
            setNeedleCursorValue(value);
        } else {
            return;
        }
        postInvalidate();
    }

    /**
     * Subtracts the track start and scales by maxValue / trackWidth in long arithmetic. For
     * example, 500 gives (500 - 20) * 60000 / 960 = 30000. There is no clamping, so an X left of
     * the track gives a negative value.
     */
    public final int positionToValue(int position) {
        int trackWidth = getTrackWidth();
        if (trackWidth == 0) return 0;
        return (int) ((position - getTrackStart()) * this.maxValue / trackWidth);
    }

    /**
     * Keeps the left X no further right than the right X and no further left than the track start.
     * Returns true if either limit moved it.
     */
    public final boolean clampLeftCursorX() {
        boolean updated;
        int minGap = (int) (0L / this.maxValue);
        if (this.leftCursorX > this.rightCursorX - minGap) {
            this.leftCursorX = this.rightCursorX - minGap;
            updated = true;
        } else {
            updated = false;
        }
        if (this.leftCursorX < getTrackStart()) {
            this.leftCursorX = getTrackStart();
            return true;
        }
        return updated;
    }

    /**
     * Keeps the right X no further left than the left X and no further right than the track end.
     * Returns true if either limit moved it.
     */
    public final boolean clampRightCursorX() {
        boolean updated;
        int minGap = (int) (0L / this.maxValue);
        if (this.rightCursorX < this.leftCursorX + minGap) {
            this.rightCursorX = this.leftCursorX + minGap;
            updated = true;
        } else {
            updated = false;
        }
        if (this.rightCursorX > getTrackEnd()) {
            this.rightCursorX = getTrackEnd();
            return true;
        }
        return updated;
    }

    /**
     * The inverse of positionToValue, multiplied in long before dividing. For example, 30000 gives
     * 20 + 30000 * 960 / 60000 = 500.
     */
    public final int valueToPosition(long value) {
        if (this.maxValue <= 0) return 0;
        return getTrackStart() + (int) (value * getTrackWidth() / this.maxValue);
    }

    public final void drawCursors(Canvas canvas) {
        drawNeedleCursor(canvas);
        drawRangeCursors(canvas);
    }

    /**
     * Top is painted first across the whole track. Bottom is then painted only outside the range,
     * from the start to the left X and from the right X to the end, so the selected middle keeps
     * top's look. When disabled, only the secondary drawable is painted outside the range.
     */
    public final void drawTrack(Canvas canvas) {
        Drawable top;
        Drawable bottom;
        if (!isEnabled()) {
            bottom = this.secondaryDrawable;
            top = null;
        } else if (0 == this.maskMode) {
            top = this.backgroundDrawable;
            bottom = this.progressDrawable;
        } else {
            bottom = this.backgroundDrawable;
            top = this.progressDrawable;
        }
        if (top != null) {
            top.setBounds(getTrackStart(), getTrackTop(), getTrackEnd(), getTrackBottom());
            top.draw(canvas);
        }
        if (bottom != null) {
            bottom.setBounds(getTrackStart(), getTrackTop(), this.leftCursorX, getTrackBottom());
            bottom.draw(canvas);
            bottom.setBounds(this.rightCursorX, getTrackTop(), getTrackEnd(), getTrackBottom());
            bottom.draw(canvas);
        }
    }

    public final void notifyCursorSelected(CursorStatus cursor) {
        for (OnCursorChangeListener listener : this.listeners) {
            listener.onCursorSelected(this, cursor);
        }
    }

    /**
     * Labels show the current range values centred over their cursors, with the baseline one text
     * size below the content top. The selected cursor's label is drawn second, in its own colour.
     */
    public final void drawLabels(Canvas canvas) {
        if (this.showLabels) {
            String minValueLabel = String.valueOf(this.leftCursorValue);
            String maxValueLabel = String.valueOf(this.rightCursorValue);
            if (this.labelFormat != null) {
                minValueLabel = this.labelFormat.format(this.leftCursorValue);
                maxValueLabel = this.labelFormat.format(this.rightCursorValue);
            }
            float minLabelWidth = this.paint.measureText(minValueLabel);
            float maxLabelWidth = this.paint.measureText(maxValueLabel);
            if (leftCursorSelected) {
                this.paint.setColor(isEnabled() ? enabledTextColor : disabledTextColor);
                canvas.drawText(maxValueLabel, this.rightCursorX - maxLabelWidth / 2, getContentTop() + this.labelTextSize, this.paint);
                this.paint.setColor(isEnabled() ? selectedTextColor : disabledTextColor);
                canvas.drawText(minValueLabel, this.leftCursorX - minLabelWidth / 2, getContentTop() + this.labelTextSize, this.paint);
            } else {
                this.paint.setColor(isEnabled() ? enabledTextColor : disabledTextColor);
                canvas.drawText(minValueLabel, this.leftCursorX - minLabelWidth / 2, getContentTop() + this.labelTextSize, this.paint);
                this.paint.setColor(isEnabled() ? selectedTextColor : disabledTextColor);
                canvas.drawText(maxValueLabel, this.rightCursorX - maxLabelWidth / 2, getContentTop() + this.labelTextSize, this.paint);
            }
        }
    }

    public final void drawNeedleCursor(Canvas canvas) {
        if (needleCursorDrawable != null) {
            drawNeedle(canvas, this.needleCursorDrawable, this.needleCursorX);
        }
    }

    public final void drawRangeCursors(Canvas canvas) {
        // The selected cursor is drawn last, in SELECTED state, so it lies on top where the two
        // overlap. Without a range cursor drawable none is drawn.
        if (this.rangeCursorDrawable == null) return;
        if (leftCursorSelected) {
            this.rangeCursorDrawable.setState(isEnabled() ? ENABLED_STATE_SET : EMPTY_STATE_SET);
            drawRangeCursor(canvas, this.rangeCursorDrawable, this.rightCursorX);
            this.rangeCursorDrawable.setState(isEnabled() ? SELECTED_STATE_SET : EMPTY_STATE_SET);
            drawRangeCursor(canvas, this.rangeCursorDrawable, this.leftCursorX);
        } else {
            this.rangeCursorDrawable.setState(isEnabled() ? ENABLED_STATE_SET : EMPTY_STATE_SET);
            drawRangeCursor(canvas, this.rangeCursorDrawable, this.leftCursorX);
            this.rangeCursorDrawable.setState(isEnabled() ? SELECTED_STATE_SET : EMPTY_STATE_SET);
            drawRangeCursor(canvas, this.rangeCursorDrawable, this.rightCursorX);
        }
    }

    /**
     * Centres the drawable on the X and on the track's centre line at its intrinsic size. With an
     * odd width the drawable comes out one pixel narrower.
     */
    public final void drawRangeCursor(Canvas canvas, Drawable cursor, int position) {
        if (cursor != null) {
            int halfWidth = cursor.getIntrinsicWidth() / 2;
            int halfHeight = cursor.getIntrinsicHeight() / 2;
            cursor.setBounds(position - halfWidth, getTrackCenterY() - halfHeight, position + halfWidth, getTrackCenterY() + halfHeight);
            cursor.draw(canvas);
        }
    }

    public final void drawNeedle(Canvas canvas, Drawable cursor, int position) {
        if (cursor != null) {
            int halfWidth = cursor.getIntrinsicWidth() / 2;
            int halfHeight = cursor.getIntrinsicHeight() / 2;
            cursor.setBounds(position - halfWidth, getTrackCenterY() - halfHeight, position + halfWidth, getTrackCenterY() + halfHeight);
            cursor.draw(canvas);
        }
    }

    /**
     * The right cursor goes first because clampLeftCursorX compares with rightCursorX. If the left
     * went first, it could be clamped against an old right X, for example 0 before the first
     * layout.
     */
    public final void setRangeValues(int leftCursor, int rightCursor) {
        setRightCursorValue(rightCursor);
        setLeftCursorValue(leftCursor);
    }

    public static boolean isBetween(int value, int v1, int v2) {
        // Both ends are excluded, so a touch exactly on a zone's edge misses it.
        return value > v1 && value < v2;
    }

    public final void notifyCursorValueChanged(CursorStatus cursor, int value, boolean fromTouchEvent) {
        for (OnCursorChangeListener listener : listeners) {
            listener.onCursorValueChanged(this, cursor, value, fromTouchEvent);
        }
    }

    public final void notifyCursorReleased(CursorStatus cursor) {
        for (OnCursorChangeListener listener : listeners) {
            listener.onCursorReleased(this, cursor);
        }
    }

    /**
     * The selected range cursor is tested before the other so it wins where they overlap, and the
     * range cursors are tested before the needle. The needle's zone is the wider of half its
     * drawable width and NEEDLE_TOUCH_PADDING.
     */
    public final int getTouchedCursor(int touchX) {
        int halfRangeCursorWidth = getRangeCursorWidth() / 2;
        if (this.leftCursorSelected) {
            if (isBetween(touchX, this.leftCursorX - halfRangeCursorWidth, this.leftCursorX + halfRangeCursorWidth)) {
                return 1;
            }
            if (isBetween(touchX, this.rightCursorX - halfRangeCursorWidth, this.rightCursorX + halfRangeCursorWidth)) {
                return 2;
            }
        } else {
            if (isBetween(touchX, this.rightCursorX - halfRangeCursorWidth, this.rightCursorX + halfRangeCursorWidth)) {
                return 2;
            }
            if (isBetween(touchX, this.leftCursorX - halfRangeCursorWidth, this.leftCursorX + halfRangeCursorWidth)) {
                return 1;
            }
        }
        int halfNeedleWidth = getNeedleCursorWidth() / 2;
        if (isBetween(touchX, needleCursorX - halfNeedleWidth, needleCursorX + halfNeedleWidth) || isBetween(touchX, needleCursorX - NEEDLE_TOUCH_PADDING, needleCursorX + NEEDLE_TOUCH_PADDING)) {
            return 3;
        }
        return 0;
    }

    public void addOnCursorChangeListener(OnCursorChangeListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Uses the system display metrics rather than a view's context, so it works in the static
     * initializer.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public enum CursorStatus {
        LEFT,
        RIGHT,
        NEEDLE,
        NONE
    }
}
