/*
 * Draws a text label as a range-bar piece with a cursor image stretched over each end, and swaps
 * an end's image while it is touched. Construction runs setupView and then initPaints: setupView
 * loads the two cursor drawables and pads the text clear of the cursor areas, and initPaints
 * prepares the paints that onDraw uses. Touches at or near the right edge change the right cursor
 * and all other touches change the left one. setSlideWidth later changes the cursor width, the
 * touch zone and the padding together.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.toolview.piece;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.minisoft.screenrecorder.R;

import unnamed.ColorResolver;

public class PieceView extends AppCompatTextView {
    /**
     * Width in pixels of the right-edge band that onTouchEvent assigns to the right cursor; it
     * starts at twice the default slideWidth, and setSlideWidth sets it to the full width it is
     * given.
     */
    public int touchZone = 20 * 2;
    /**
     * Half the drawn cursor width: onDraw draws each cursor 2 * slideWidth wide, and the text
     * padding on each side is slideWidth + padding. setupView replaces this value with a dimension
     * resource.
     */
    public int slideWidth = 20;
    public int padding;
    public Drawable pressDrawable, normalDrawable;
    public Drawable leftCursor, rightCursor;
    public Paint fillPaint, strokePaint;
    /**
     * One destination rectangle reused for both cursor bitmaps, so onDraw allocates nothing per
     * frame.
     */
    public Rect thumbRect;

    public PieceView(Context context) {
        super(context);
        init();

    }


    /**
     * Returns a bitmap only for a BitmapDrawable that holds one; any other drawable yields null.
     * onDraw passes the cursor drawables straight through this, so they are expected to be bitmap
     * drawables.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        return null;
    }

    private void setupView(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        pressDrawable = resources.getDrawable(R.drawable.cut_rangebar_cursor_press);
        normalDrawable = resources.getDrawable(R.drawable.cut_rangebar_cursor_normal);
        slideWidth = context.getResources().getDimensionPixelOffset(R.dimen.piece_slide_width);
        padding = context.getResources().getDimensionPixelOffset(R.dimen.piece_padding);
        // Both ends start with pressDrawable, and onTouchEvent switches an end to normalDrawable
        // while it is touched.
        leftCursor = rightCursor = pressDrawable;
        thumbRect = new Rect();
        setBarColor(R.color.piece_normal_bg_color);
        setTextColor(ColorResolver.getColor(context, R.color.black_alpha));
        // The horizontal padding keeps the text out of the cursor areas: with slideWidth 20 and
        // padding 4, the text starts 24 px from each edge.
        setPadding(slideWidth + padding, padding, slideWidth + padding, padding);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public final void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline drawn in onDraw stays invisible unless a caller gives strokePaint another
        // color.
        strokePaint.setColor(Color.TRANSPARENT);
    }

    public final void init() {
        setupView(getContext());
        initPaints();
    }


    /**
     * Text is drawn first through super, then both cursors and the outline on top. For example,
     * with width 200 and slideWidth 20, the left cursor covers x 0..40 and the right one covers x
     * 160..200.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rthumbXPos = getWidth();
        int lthumbXPos = getWidth() - slideWidth;
        int viewHeight = getHeight();
        thumbRect.left = 0;
        thumbRect.top = 0;
        thumbRect.right = 2 * slideWidth;
        thumbRect.bottom = viewHeight;

        canvas.drawBitmap(toBitmap(leftCursor), null, thumbRect, fillPaint);

        // lthumbXPos - slideWidth equals width - 2 * slideWidth, so the right cursor is as wide as
        // the left one.
        thumbRect.left = lthumbXPos - slideWidth;
        thumbRect.top = 0;
        thumbRect.right = rthumbXPos;
        thumbRect.bottom = viewHeight;
        canvas.drawBitmap(toBitmap(rightCursor), null, thumbRect, fillPaint);

        canvas.drawRect(0, 0, rthumbXPos, viewHeight, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        final int action = event.getAction();
        final float x = event.getX();
        // Touches inside the right-edge zone switch the right cursor, all others the left one
        switch (action) {
            // With width 200 and touchZone 40, a touch at x 161 or more picks the right cursor,
            // and any touch at x 160 or less picks the left one.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (x < touchZone || x <= width - touchZone) {
                    leftCursor = normalDrawable;
                } else {
                    rightCursor = normalDrawable;
                }
                invalidate();
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                break;
            // On release, cancel or pointer-up, the same x test picks which end goes back to
            // pressDrawable.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                if (x < touchZone || x <= width - touchZone) {
                    leftCursor = pressDrawable;
                } else {
                    rightCursor = pressDrawable;
                }
                invalidate();
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
        // Only ACTION_MOVE reaches here; it changes no cursor.
        return super.onTouchEvent(event);
    }

    public void setBarColor(int colorResId) {
        setBackgroundColor(ColorResolver.getColor(getContext(), colorResId));
        invalidate();
    }

    /**
     * The argument is the full cursor width: passing 40 makes slideWidth 20 and touchZone 40, and
     * the padding is recomputed from the new half width.
     */
    public void setSlideWidth(int slideWidth) {
        this.slideWidth = slideWidth / 2;
        touchZone = slideWidth;
        setPadding(this.slideWidth + padding, padding, this.slideWidth + padding, padding);
    }
}
