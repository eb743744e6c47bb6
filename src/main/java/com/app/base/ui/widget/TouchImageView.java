/*
 * Draws its drawable through one matrix that applyMatrix rebuilds from three values: the
 * fit-to-view scale, the zoom and the pan. Gestures, size changes and a new drawable only change
 * zoom or pan before calling applyMatrix, which also clamps the pan to the zoomed overflow.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is fitted to the view and zoomed about its centre by setZoom, by a
 * pinch (1 to 4 times) or by a double tap (in to 2.5 times, or back out); a zoomed picture is moved
 * with a finger. A single tap is the view's click.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;
    private float zoom = 1f;
    private float panX, panY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch multiplies the present zoom and is clamped here. setZoom itself
                // accepts any value.
                setZoom(Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())));
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, so taps
                // and scrolls arrive.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(zoom > 1f ? 1f : 2.5f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                panX -= distanceX;
                panY -= distanceY;
                applyMatrix();
                // The pan changes even at zoom 1, but the clamp in applyMatrix brings it back to 0
                // there, so an unzoomed picture does not move.
                return zoom > 1f;
            }
        });
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the finger from the pager it sits in.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        // Both detectors see every event, and the view always consumes it.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    private void applyMatrix() {
        // The picture may move by as much as it overflows the view on each side.
        float maxPanX = getWidth() * (zoom - 1f) / 2f, maxPanY = getHeight() * (zoom - 1f) / 2f;
        panX = Math.max(-maxPanX, Math.min(maxPanX, panX));
        panY = Math.max(-maxPanY, Math.min(maxPanY, panY));
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0)
            return;
        Matrix matrix = new Matrix();
        // The drawable is first fitted and centred in the view, then scaled by zoom about the
        // view's centre, then shifted by the pan. This order keeps the pan in view pixels.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        matrix.postTranslate(panX, panY);
        setImageMatrix(matrix);
    }
}
