/*
 * Redraws itself about every 16 ms while visible. Each frame places a three-quarter arc at an
 * angle taken from the clock, so no animator or angle is kept between frames.
 */
package com.app.base.ui.edit.imgedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spinning wheel shown while a filter works: an arc that turns while the wheel is shown.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, and the arc's box is inset by it so the
        // stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // one turn a second, by the clock, so the arc is where it should be whenever it is drawn
        float angle = SystemClock.uptimeMillis() % 1000 * 0.36f;
        canvas.drawArc(stroke, stroke, getWidth() - stroke, getHeight() - stroke, angle, 270, false, paint);
        // The loop ends once a draw finds the wheel not visible; the next visible draw starts it
        // again.
        if (getVisibility() == VISIBLE)
            postInvalidateDelayed(16);
    }
}
