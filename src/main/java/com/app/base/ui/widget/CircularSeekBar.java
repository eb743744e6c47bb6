/*
 * Keeps an int progress clamped to 0..max, draws it as an arc over a grey ring and turns touches
 * into progress by their angle around the centre. Code calls and touches both go through one
 * private setter, which clamps, redraws and tells the listener, with fromUser true only for
 * touches.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.minisoft.screenrecorder.R;

import unnamed.ColorResolver;

/**
 * The audio preview's round progress bar: a ring whose played part runs clockwise from the top;
 * touching the ring seeks there.
 */
public class CircularSeekBar extends View {
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp, converted to pixels by the screen density.
        float stroke = 6 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ColorResolver.getColor(context, R.color.gray));
        // The progress paint copies the track's style and width, so only its colour differs.
        progressPaint.set(trackPaint);
        progressPaint.setColor(ColorResolver.getColor(context, R.color.colorPrimary));
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Max never drops below 1, so onDraw's division by max can never be by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        // The listener is called on every set, even when the clamped value did not change.
        if (listener != null)
            listener.onProgressChanged(this, this.progress, fromUser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shrinking the radius by the full stroke width keeps the stroke, which is drawn centred
        // on the arc, inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - trackPaint.getStrokeWidth();
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Angle -90 is the top. Example: progress 25 of max 100 sweeps 90 degrees, ending at the
        // right side.
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // the angle clockwise from the top, 0 to 360
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                // Example: a touch straight right of the centre gives atan2(dx, 0) = 90, so with
                // max 100 the progress is 25. A touch straight left gives -90, which becomes 270
                // and progress 75.
                setProgress((int) Math.round((angle < 0 ? angle + 360 : angle) / 360 * max), true);
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
