/*
 * Shows a bitmap scaled into the view and lets the user drag a crop window over it. cropRect is
 * always kept in the bitmap's own pixels, and the matrix maps it to the view only for drawing and
 * hit-testing. Touch deltas are divided back by the scale. Each gesture works from startRect, the
 * window as it was at ACTION_DOWN, so rounding never builds up across move events. Changing the
 * bitmap, the ratio, or fixed mode resets the window through updateCropRect.
 */
package com.app.base.ui.edit.photoeditor.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image fitted to the view with a crop window over it: the whole image at first, or the largest
 * centred window of a fixed aspect ratio. A finger inside the window moves it; a finger on a corner
 * resizes it, keeping a fixed ratio, within the image.
 */
public class CropImageView extends View {
    private final Paint framePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /**
     * In bitmap pixels, not view pixels.
     */
    private Rect cropRect = new Rect();
    /**
     * The window at ACTION_DOWN. Every move recomputes the window from this plus the total finger
     * travel.
     */
    private Rect startRect;
    /**
     * Which part of the window the current gesture grabbed; 0 means nothing was grabbed.
     */
    private int handle;
    private float downX, downY;
    private boolean autoZoomEnabled = true;
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateCropRect();
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        updateCropRect();
    }

    /** Fixes the window's ratio to x:y. */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        fixedAspectRatio = true;
        updateCropRect();
    }

    /** The window in the image's pixels. */
    public Rect getCropRect() {
        // A copy, so callers cannot change the window.
        return new Rect(cropRect);
    }

    /** True while the window covers the whole image, so nothing would be cut. */
    public boolean isWholeImage() {
        return bitmap == null || (cropRect.left == 0 && cropRect.top == 0
                && cropRect.width() == bitmap.getWidth() && cropRect.height() == bitmap.getHeight());
    }

    private void updateCropRect() {
        if (bitmap == null) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
            // The widest window of ratio aspectX:aspectY that fits. Example: a 1000×600 image at
            // 16:9 gives cw = min(1000, 1066) = 1000 and ch = 562, centred with top at 19.
            int cw = Math.min(w, h * aspectX / aspectY);
            int ch = cw * aspectY / aspectX;
            cropRect = new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
        } else {
            cropRect = new Rect(0, 0, w, h);
        }
        updateMatrix();
        invalidate();
    }

    /** Maps the image's pixels onto the view, fitted and centred. */
    private void updateMatrix() {
        // CENTER keeps the aspect ratio, so the image is letterboxed; before layout the view is
        // 0×0, and onSizeChanged redoes this once the size is known.
        if (bitmap != null)
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        RectF frame = new RectF(cropRect);
        // Maps the bitmap-pixel window to view coordinates so the frame lines up with the drawn
        // image.
        matrix.mapRect(frame);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // handle: 1 left-top, 2 right-top, 3 right-bottom, 4 left-bottom corner, 5 inside
                RectF frame = new RectF(cropRect);
                matrix.mapRect(frame);
                // A 24 dp touch band around each edge; a corner needs the finger within it on both
                // axes.
                float slop = 24 * getResources().getDisplayMetrics().density;
                downX = event.getX();
                downY = event.getY();
                boolean left = Math.abs(downX - frame.left) < slop, right = Math.abs(downX - frame.right) < slop;
                boolean top = Math.abs(downY - frame.top) < slop, bottom = Math.abs(downY - frame.bottom) < slop;
                // Corners are checked before the inside, so a touch near a corner resizes rather
                // than moves. A touch near a single edge but away from the corners counts as
                // inside when within the frame.
                handle = left && top ? 1 : right && top ? 2 : right && bottom ? 3 : left && bottom ? 4
                        : frame.contains(downX, downY) ? 5 : 0;
                startRect = new Rect(cropRect);
                // Returning false when nothing was grabbed leaves the rest of the gesture to other
                // views.
                return handle != 0;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (handle == 0) return false;
                // The matrix has a uniform scale, so mapping a radius of 1 gives the view pixels
                // per bitmap pixel.
                float scale = matrix.mapRadius(1f);
                // Total finger travel converted to bitmap pixels. Example: scale 0.5 and a 30 px
                // drag gives dx = 60.
                int dx = Math.round((event.getX() - downX) / scale), dy = Math.round((event.getY() - downY) / scale);
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                if (handle == 5) {
                    // Limits the shift so the moved window stays inside the bitmap. Example: left
                    // 100 and a drag of -150 gives dx = -100.
                    dx = Math.max(-startRect.left, Math.min(dx, w - startRect.right));
                    dy = Math.max(-startRect.top, Math.min(dy, h - startRect.bottom));
                    cropRect = new Rect(startRect);
                    cropRect.offset(dx, dy);
                } else {
                    boolean toRight = handle == 2 || handle == 3, toBottom = handle == 3 || handle == 4;
                    // The corner opposite the grabbed one stays fixed; the grabbed corner follows
                    // the finger, clamped to the bitmap.
                    int anchorX = toRight ? startRect.left : startRect.right;
                    int anchorY = toBottom ? startRect.top : startRect.bottom;
                    int x = Math.max(0, Math.min(w, (toRight ? startRect.right : startRect.left) + dx));
                    int y = Math.max(0, Math.min(h, (toBottom ? startRect.bottom : startRect.top) + dy));
                    // Taken as a distance from the anchor, so dragging past the anchor makes the
                    // window grow on the anchor's side instead, with at least 1 px each way.
                    int cw = Math.max(1, Math.abs(x - anchorX)), ch = Math.max(1, Math.abs(y - anchorY));
                    if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
                        // The height available from the anchor toward the drag direction.
                        int room = toBottom ? h - anchorY : anchorY;
                        ch = Math.max(1, Math.min(room, cw * aspectY / aspectX));
                        // The height follows from the width and is capped by the room, and then
                        // the width is recomputed from the height. Example at 16:9 with cw 800 and
                        // room 300: ch = 300 and cw = 533.
                        cw = Math.max(1, ch * aspectX / aspectY);
                    }
                    cropRect = new Rect(toRight ? anchorX : anchorX - cw, toBottom ? anchorY : anchorY - ch,
                            toRight ? anchorX + cw : anchorX, toBottom ? anchorY + ch : anchorY);
                }
                // The UP position is applied like a move before the grab ends, so the final finger
                // position counts.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) handle = 0;
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
