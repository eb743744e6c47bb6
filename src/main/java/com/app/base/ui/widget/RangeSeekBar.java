package com.app.base.ui.widget;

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

@SuppressWarnings("unused")
public class RangeSeekBar extends View {

	/**
	 * Extra pixels around each cursor that still count as a hit in hitTest.
	 */
	public static final int touchMargin = dpToPx(4) + 6;

	public int activeCursor = 0;

	public Drawable cursorNormal;
	public Drawable cursorPressed;
	public Paint trackPaint;

	public Interaction interaction;

	public long max = 60000;			// Maximum value of the range

	public int viewWidth; 				// Width of this RangeBar
	public int leftValue; 				// Value of the left cursor

	public int leftCursorX; 			// Position of the left cursor
	public int rightCursorX; 			// Position of the right cursor
	public int rightValue; 			// Value of the right cursor
	public boolean dataReady = false;
	/**
	 * -1 means no pending value; onDraw applies these and then clears them.
	 */
	public int pendingLeftIndex = -1;
	public int pendingRightIndex = -1;

	public CursorSide cursorStatus = CursorSide.LEFT;
	public Paint maskPaint;
	public List<Bitmap> tileBitmaps = new ArrayList<>(); // Thumb list
	public RectF tileRect = new RectF();
	public int maskMode = 1; // 0: mask the selected range; 1: mask outside the selected range

	public float strokeWidth = dpToPx(2) - 1;
	public RectF leftRect = new RectF();
	public RectF rightRect = new RectF();

	public List<SeekListener> listeners = new ArrayList<>();	// register the observer

	/**
	 * Get the value of the selected cursor.
	 *
	 * @return The value of the selected cursor, or -1 if none is selected
	 */
	public int getSelectedCursorValue() {
		if (CursorSide.LEFT.equals(cursorStatus)) {
			return getLeftCursorValue();
		} else if (CursorSide.RIGHT.equals(cursorStatus)) {
			return getRightCursorValue();
		}
		return -1;
	}

	public CursorSide getCursorStatus() {
		return cursorStatus;
	}


	private int getTotalWidth() {
		return viewWidth;
	}

	/**
	 * Space between the two cursor margins. Example: width 1000, padding 0 and cursor width 30
	 * give 940.
	 */
	private int getTrackWidth() {
		return viewWidth 
		- (getCursorWidth() * 2)  // Calculate the Width of the track
		- getPaddingLeft() - getPaddingRight();
	}

	private int getContentTop() {
		return getPaddingTop();
	}

	private int getContentBottom() {
		return getHeight() - getPaddingBottom();
	}

	/**
	 * Returns 0 without a cursor drawable, so the track then spans the whole padded width.
	 */
	private int getCursorWidth() {
		if (cursorNormal == null)
			return 0;

		return cursorNormal.getIntrinsicWidth() / 3;  // 1/3 Width of the cursor
	}

	public int getLeftCursorX() {
		return leftCursorX;
	}

	public int getRightCursorX() {
		return rightCursorX;
	}

	public int getRightCursorValue() {
		return rightValue;
	}

	public int getLeftCursorValue() {
		return leftValue;
	}

	/**
	 * Convert the cursor position to cursor value
	 *
	 * @param Xpos The Xpos of cursor
	 * @return The value of cursor
	 */
	public final int positionToValue(int Xpos) {
		// Example: cursor 30, padding 0, track 940, max 60000: X=500 gives 60000*470/940 = 30000.
		// Positions left of the track give negative values, which callers clamp. A zero track
		// width returns 0 instead of dividing by zero.
		int trackWidth = getTrackWidth();

		if (0 == trackWidth)
			return 0;

		return (int) ((max * (Xpos - getCursorWidth() - getPaddingLeft())) / trackWidth);
	}

	/**
	 * Convert the cursor value to cursor position
	 *
	 * @param value  The value of cursor
	 *
	 * @return The Xpos of cursor
	 */
	public final int valueToPosition(long value) {
		// Integer division truncates, so a value-to-position-to-value round trip can lose up to
		// one pixel's worth of value.
		if (max <= 0)
			return 0;

		return (getPaddingLeft() + getCursorWidth() + (int) ((value * getTrackWidth()) / max));
	}

	public RangeSeekBar(Context context) {
		this(context, null);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		loadDrawables(context);
	}

	public final void loadDrawables(Context context) {

		Resources r = context.getApplicationContext().getResources();
		cursorNormal = r.getDrawable(R.drawable.cut_rangebar_cursor_normal);
		cursorPressed = r.getDrawable(R.drawable.cut_rangebar_cursor_press);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The track width is kept a multiple of 10 so drawTiles gets ten whole-pixel tiles.
		// Example: spec 1005 with padding 60 gives 945, then 940, so the width becomes 1000.
		final int padding = getPaddingLeft() + getPaddingRight() + getCursorWidth() * 2;
		int specSize = MeasureSpec.getSize(widthMeasureSpec); // Width from the measure spec
		specSize = ((specSize - padding) / 10) * 10 + padding; // Round the track width down to a multiple of 10 (one part per tile)

		super.onMeasure(MeasureSpec.makeMeasureSpec(specSize,
				MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec); // measure with the adjusted width
	}

	public void setInteraction(Interaction interaction) {
		this.interaction = interaction;
	}

	@Override
	public String toString() {
		return "RangeSeekBar{offerMove=" + rightCursorX + '}';
	}

	/**
	 * Set the values of the cursors <p>
	 * The values may be set before this RangeBar is laid out,
	 * <p>
	 * so they are cached and applied in onDraw
	 *
	 * @param left  The left value
	 * @param right     The right value
	 */
	public void setPendingIndexes(int left, int right) {
		pendingLeftIndex = left;
		pendingRightIndex = right;
		// Nothing is drawn until this has been called once.
		dataReady = true;
	}

	public void setMax(long value) {
		// Keeps max at least 1 so divisions by max stay valid. The selection then resets to the
		// full range.
		if (value < 1) {
			value = 1;
		}

		this.max = value;
		setPendingIndexes(0, (int) max);
	}

	public int getMax() {
		return (int) max;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// viewWidth is refreshed before pending values become positions, because the right clamp
		// depends on it.
		viewWidth = getWidth();

		if (max < 0 || !dataReady) {
			return;
		}

		// Right is applied first because the left clamp measures against rightCursorX. In the
		// other order the left cursor would be clamped against a stale right position.
		if (pendingRightIndex != -1) {
			setRightValue(pendingRightIndex, false);
			pendingRightIndex = -1;
		}

		if (pendingLeftIndex != -1) {
			setLeftValue(pendingLeftIndex, false);
			pendingLeftIndex = -1;
		}

		// This order sets the layering: tiles, the mask over them, frame lines, and cursors on
		// top.
		drawTiles(canvas);
		drawMask(canvas);
		drawTrackLines(canvas);
		drawCursors(canvas);			// Draw cursor
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float X = event.getX();
		int touchPos = (int) X; // Get Xpos of touch point

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Half a cursor width of offset keeps the finger on the middle of the cursor
				// image. Positions are clamped as on a move but not reported until the first move.
				activeCursor = hitTest(touchPos);

				if (1 == activeCursor) {				// hit the left cursor
					cursorStatus = CursorSide.LEFT;
					leftCursorX = touchPos + getCursorWidth() / 2;
					clampLeftCursor();
				} else if (2 == activeCursor) {		// hit the right cursor
					cursorStatus = CursorSide.RIGHT;
					rightCursorX = touchPos - getCursorWidth() / 2;
					clampRightCursor();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Without an active cursor, this move only selects one
				if (activeCursor != 1 && activeCursor != 2) {
					int hit = hitTest((int) X);
					if (hit != activeCursor) {
						activeCursor = hit;
						if (1 == hit) {
							cursorStatus = CursorSide.LEFT;
						} else if (2 == hit) {
							cursorStatus = CursorSide.RIGHT;
						}
						break;
					}
				}
				// The position is clamped first. The value derived from it is then clamped again,
				// so the 1000-unit gap also holds in value terms.
				if (1 == activeCursor) { // Hit the left cursor
					leftCursorX = (int) X + getCursorWidth() / 2;
					clampLeftCursor();
					leftValue = positionToValue(leftCursorX);
					clampLeftValue();
					notifyLeftChanged(true);
				} else { // Hit the right cursor
					rightCursorX = (int) X - getCursorWidth() / 2;
					clampRightCursor();
					rightValue = positionToValue(rightCursorX);
					clampRightValue();
					notifyRightChanged(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Values are recomputed from positions only when an Interaction is set; listeners
				// are not called here.
				if (interaction != null) {
					leftValue = positionToValue(leftCursorX);
					rightValue = positionToValue(rightCursorX);
					interaction.onRangeChange(leftValue, rightValue);
				}
				break;
		}

		invalidate();

		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Draw the cursor
	 */
	public final void drawCursors(Canvas g) {
		drawCursorBitmaps(g);
	}

	public void setCursorStatus(CursorSide side) {
		this.cursorStatus = side;
		postInvalidate();
	}

	public final void drawTiles(Canvas canvas) {
		int size = tileBitmaps.size();
		if (size == 0) {
			return;
		}

		// Up to ten tiles, each a tenth of the track, stretched to the content height. Extra
		// bitmaps are ignored.
		final int tileWidth = getTrackWidth() / 10;
		int startX = getCursorWidth() + getPaddingLeft();
		int endX;

		for (int i = 0, loop = Math.min(size, 10); i < loop; i++, startX = endX) {
			final Bitmap bitmap = tileBitmaps.get(i);
			endX = startX + tileWidth;		//end position of a tile

			tileRect.left = startX;
			tileRect.right = endX;
			tileRect.top = getContentTop();
			tileRect.bottom = getContentBottom();

			// A failing bitmap is logged and skipped, so the remaining tiles and the cursors still
			// draw.
			try {
				canvas.drawBitmap(bitmap, null, tileRect, null);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public final void drawMask(Canvas canvas) {
		if (maskPaint == null) {
			maskPaint = new Paint();
			maskPaint.setColor(0xa0000000);
		}

		// Mode 0 darkens the selection; mode 1 darkens the track on both sides of it.
		if (0 == maskMode) {            	// mask the track

			canvas.drawRect(leftCursorX, getContentTop(),
				rightCursorX, getContentBottom(), maskPaint);

		} else if (1 == maskMode) { // mask the areas outside the cursors
			int totalRight = getCursorWidth() + getTrackWidth() + getPaddingLeft();

			canvas.drawRect(getCursorWidth() + getPaddingLeft(),
				getContentTop(), leftCursorX , getContentBottom(), maskPaint);
			canvas.drawRect(rightCursorX, getContentTop(),
				totalRight, getContentBottom(), maskPaint);
		}
	}

	public final void drawTrackLines(Canvas canvas) {
		if (trackPaint == null) {
			trackPaint = new Paint();
			trackPaint.setColor(getResources().getColor(R.color.colorPrimary));
			trackPaint.setStrokeWidth(strokeWidth);
			trackPaint.setStyle(Paint.Style.STROKE);
			trackPaint.setStrokeCap(Paint.Cap.ROUND);
			trackPaint.setAntiAlias(true);
		}

		if (0 == maskMode) {
			int paddingLeftRealPosition = getCursorWidth() + getPaddingLeft();
			int paddingRightRealPosition = getTrackWidth() + getCursorWidth() + getPaddingLeft();

			// left track
			if (leftCursorX > getCursorWidth() + paddingLeftRealPosition) {
				canvas.drawLine(getPaddingLeft() + getCursorWidth(),
					getContentTop(),
					getPaddingLeft() + getCursorWidth()
					, getContentBottom(), trackPaint);

				// Endpoints are inset by half the stroke so the round caps end at the cursor
				// edges.
				canvas.drawLine(paddingLeftRealPosition + strokeWidth / 2,
					getContentTop(), leftCursorX - strokeWidth / 2,
					getContentTop(), trackPaint);
				canvas.drawLine(paddingLeftRealPosition + strokeWidth / 2,
					getContentBottom(), leftCursorX - strokeWidth / 2,
					getContentBottom(),
					trackPaint);
			}
			// right track
			if (rightCursorX < paddingRightRealPosition - getCursorWidth()) {
				canvas.drawLine(rightCursorX + strokeWidth / 2,
					getContentTop(),
					paddingRightRealPosition - strokeWidth / 2,
					getContentTop(), trackPaint);
				canvas.drawLine(rightCursorX + strokeWidth / 2,
					getContentBottom(),
					paddingRightRealPosition - strokeWidth / 2,
					getContentBottom(), trackPaint);
				canvas.drawLine(getWidth() - getPaddingRight() - getCursorWidth(),
					getContentTop(),
					getWidth() - getPaddingRight() - getCursorWidth(),
					getContentBottom(), trackPaint);
			}
		} else if (1 == maskMode) {
			// The frame spans both cursor images from outer edge to outer edge, inset by half the
			// stroke.
			canvas.drawLine(leftCursorX - getCursorWidth() + strokeWidth / 2, // 上
				getContentTop(), rightCursorX + getCursorWidth() - strokeWidth / 2,
				getContentTop(), trackPaint);
			canvas.drawLine(leftCursorX - getCursorWidth() + strokeWidth / 2, // 下
				getContentBottom(), rightCursorX + getCursorWidth() - strokeWidth / 2,
				getContentBottom(), trackPaint);
		}
	}

	public final void notifyLeftChanged(boolean byUser) {
		for (SeekListener l : listeners) {
			l.onLeftChanged(this, leftValue, byUser);
		}
	}

	public final void notifyRightChanged(boolean fromUser) {
		for (SeekListener l : listeners) {
			l.onRightChanged(this, rightValue, fromUser);
		}
	}

	/**
	 * Set the value of  cursor
	 *
	 * @param leftValue  The value of cursor
	 */
	public void setLeftValue(int leftValue, boolean fromUser) {
		this.leftValue = leftValue;
		leftCursorX = valueToPosition(leftValue);

		// When the position had to be clamped, the value follows the clamped position. Listeners
		// are notified even when nothing changed.
		if (clampLeftCursor()) {
			 this.leftValue = positionToValue(leftCursorX);
		}
		clampLeftValue();
		notifyLeftChanged(fromUser);
	}

	public void setRightValue(int rightValue, boolean fromUser) {
		this.rightValue = rightValue;
		rightCursorX = valueToPosition(rightValue);

		if (clampRightCursor()) {
			this.rightValue = positionToValue(rightCursorX);
		}
		clampRightValue();
		notifyRightChanged(fromUser);
	}

	public final boolean clampLeftCursor() {
		boolean modified = false;

		// Limit the range request
		final int minCursorXRequest = (int) ((1000L * getTrackWidth()) / max);
		// The minimum gap is 1000 value units expressed in pixels: track 940 with max 60000 gives
		// 15 px. The lower bound is applied last, so it wins when the two conflict. Returns true
		// if the cursor moved.
		if (leftCursorX > rightCursorX - minCursorXRequest) {
			modified = true;
			leftCursorX = rightCursorX - minCursorXRequest;
		}

		if (leftCursorX < getCursorWidth() + getPaddingLeft()) {
			modified = true;
			leftCursorX = getCursorWidth() + getPaddingLeft();
		}

		return modified;
	}

	public final void clampLeftValue() {
		// Keeps left at least 1000 below right, then at least 0. When right is below 1000, 0 wins
		// and the gap is smaller.
		if (leftValue > rightValue - 1000) {
			leftValue = rightValue - 1000;
		}

		if (leftValue < 0) {
			leftValue = 0;
		}
	}

	public final boolean clampRightCursor() {
		boolean modified = false;

		final int minCursorXRequest = (int) ((1000L * getTrackWidth()) / max);
		if (rightCursorX < leftCursorX + minCursorXRequest) {
			rightCursorX = leftCursorX + minCursorXRequest;
			modified = true;
		}

		if (rightCursorX > (getTotalWidth() - getCursorWidth() - getPaddingRight())) {
			rightCursorX = getTotalWidth() - getCursorWidth() - getPaddingRight();
			modified = true;
		}

		return modified;
	}

	public final void clampRightValue() {
		// Keeps right at least 1000 above left. max is applied last and wins.
		if (rightValue < leftValue + 1000)
			rightValue = leftValue + 1000;

		if (rightValue > max)
			rightValue = (int) max;
	}

	public static int dpToPx(int dp) {
		// Uses system display metrics, so it works in static field initializers without a Context.
		// The result is truncated to int.
		return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}

	public void addListener(SeekListener l) {
		listeners.add(l);
	}

	public int getMaskMode() {
		return maskMode;
	}

	public void setMaskMode(int mode) {
		this.maskMode = mode;
		invalidate();
	}

	public final void drawCursorBitmaps(Canvas g) {
		// The side named by cursorStatus draws the pressed image. Only BitmapDrawable cursors are
		// drawn; any other drawable yields null and is skipped.
		final Bitmap b1 = toBitmap(CursorSide.LEFT.equals(cursorStatus) ?
			cursorPressed
			: cursorNormal);
		final Bitmap b2 = toBitmap(CursorSide.RIGHT.equals(cursorStatus) ?
			cursorPressed
			: cursorNormal);

		if (b1 != null) {
			// The left cursor sits left of leftCursorX and the right cursor right of rightCursorX,
			// so neither covers the selection.
			leftRect.left = leftCursorX - getCursorWidth();
			leftRect.right = leftCursorX;
			leftRect.top = getContentTop();
			leftRect.bottom = getContentBottom();
			g.drawBitmap(b1, null, leftRect, null);
		}

		if (b2 != null) {
			int cursorWidth = getCursorWidth();

			rightRect.left = rightCursorX;
			rightRect.right = rightCursorX + cursorWidth;
			rightRect.top = getContentTop();
			rightRect.bottom = getContentBottom();
			g.drawBitmap(b2, null, rightRect, null);
		}
	}

	public static Bitmap toBitmap(Drawable drawable) {
		return drawable instanceof BitmapDrawable
			? ((BitmapDrawable) drawable).getBitmap()
			: null;
	}

	/**
	 * Returns 1 for left and 2 for right. Checks run in this order: the cursor images, those
	 * images widened by touchMargin, the areas outside the pair, then the nearer half between
	 * them. Left is checked first, so overlapping zones pick it.
	 */
	public final int hitTest(int touchX) {
		final int cursorWidth = getCursorWidth();

		// Judge if hit the left cursor(the range from the edge to the middle of left cursor)
		if (isBetween(touchX, leftCursorX - cursorWidth, leftCursorX))
			return 1;

		// Judge if hit the right cursor(the range from the middle to the edge of right cursor)
		if (isBetween(touchX, rightCursorX, rightCursorX + cursorWidth))
			return 2;

		if (isBetween(touchX, leftCursorX - cursorWidth - touchMargin, leftCursorX + touchMargin))
			return 1;

		if (isBetween(touchX, rightCursorX - touchMargin, rightCursorX + cursorWidth + touchMargin))
			return 2;

		if (touchX >= rightCursorX)
			return 2;

		if (touchX <= leftCursorX)
			return 1;

		// Between the cursors: pick the nearer one
		int touchWidth = rightCursorX - leftCursorX;
		int middleX = leftCursorX + touchWidth / 2;
		if (touchX > middleX)
			return 2;
		else if (touchX <= middleX)
			return 1;

		return 0;
	}

	public boolean isBetween(int value, int low, int high) {
		// Strict bounds: a touch exactly on an edge is not inside.
		return value > low && value < high;
	}

	/**
	 * Called when a drag ends, with the new range
	 */
	public interface Interaction {
		void onRangeChange(int left, int right);
	}

	public enum CursorSide {
		/**
		 * NONE makes getSelectedCursorValue return -1 and draws both cursors unpressed.
		 */
		LEFT, RIGHT, NONE;
	}

	public interface SeekListener {
		/**
		 * Values are in the units of max; byUser is true for drags.
		 */
		void onLeftChanged(RangeSeekBar rangeSeekBar, long value, boolean byUser);
		void onRightChanged(RangeSeekBar rangeSeekBar, long value, boolean byUser);
	}

}
