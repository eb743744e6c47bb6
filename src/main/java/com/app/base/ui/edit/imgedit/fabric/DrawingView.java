/*
 * Finished strokes live in the bitmap. The pen's stroke in progress lives in path and is drawn on
 * top each frame until the finger lifts, when it is painted into the bitmap. The eraser instead
 * clears the bitmap along the path on every move. enablePen and enableEraser switch the single
 * paint between the two modes, and the setters remember each mode's colour and size, so switching
 * back restores them.
 */
package com.app.base.ui.edit.imgedit.fabric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent sheet to draw on with a finger: pen strokes in the pen's colour and width, or the
 * eraser, which clears what was drawn. The strokes are kept on a bitmap of the view's size.
 */
public class DrawingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean eraser;
    private int penColor = Color.BLACK; // the colour bar's first colour
    /**
     * Both sizes start at 15 pixels.
     */
    private float penSize = 15;
    private float eraserSize = 15;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        enablePen();
    }

    public void enablePen() {
        eraser = false;
        // Removing the CLEAR mode makes the paint draw colour again.
        paint.setXfermode(null);
        paint.setColor(penColor);
        paint.setStrokeWidth(penSize);
    }

    public void enableEraser() {
        eraser = true;
        // CLEAR wipes pixels to transparent wherever the stroke passes, whatever the paint's
        // colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeWidth(eraserSize);
    }

    public void setPenColor(int color) {
        penColor = color;
        // In eraser mode the colour is only stored, and takes effect on the next enablePen.
        if (!eraser)
            paint.setColor(color);
    }

    public void setPenSize(float size) {
        penSize = size;
        if (!eraser)
            paint.setStrokeWidth(size);
    }

    public void setEraserSize(float size) {
        eraserSize = size;
        if (eraser)
            paint.setStrokeWidth(size);
    }

    /** Removes every stroke. */
    public void clear() {
        if (bitmap != null)
            bitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A new, empty bitmap at each size change, so earlier strokes are dropped; a zero size
            // keeps the old bitmap.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null)
            c.drawBitmap(bitmap, 0, 0, null);
        // The eraser's path isn't drawn on top; its effect shows through the bitmap, which
        // onTouchEvent has already cleared.
        if (!eraser)
            c.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch starts a new stroke at the finger.
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                if (eraser && canvas != null)
                    canvas.drawPath(path, paint);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (canvas != null)
                    canvas.drawPath(path, paint);
                // Reset so that onDraw doesn't draw the finished stroke a second time on top of
                // the bitmap.
                path.reset();
                break;
            default:
                // Other actions, such as a second finger, are left unhandled.
                return false;
        }
        invalidate();
        return true;
    }
}
