/*
 * Keeps one thumb position from 0 to 1000 and the colour found there. Touches and setColor both
 * move the thumb and report to the listener, and onDraw places the thumb from the position alone.
 * colorAt and the gradient built in onSizeChanged use the same evenly spaced stops, so the colour
 * reported matches the one under the thumb.
 */
package com.app.base.ui.edit.imgedit.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of colours from black through the rainbow to white; touching it picks the colour under the
 * finger and tells the listener.
 */
public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChange(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    /**
     * Positions run from 0 to STEPS whatever the view's width in pixels.
     */
    private static final int STEPS = 1000;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private int position;
    private int color = COLORS[0];

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    /**
     * Moves the thumb to the first place on the bar with this colour, or keeps it where it is, and
     * tells the listener.
     */
    public void setColor(int color) {
        // Looks for an exact match among all 1001 positions. A colour not on the bar leaves the
        // thumb where it was, but the colour is still stored and reported.
        for (int p = 0; p <= STEPS; p++) {
            if (colorAt(p) == color) {
                position = p;
                break;
            }
        }
        this.color = color;
        if (listener != null)
            listener.onColorChange(position, 255, color);
        invalidate();
    }

    /** The colour at a position from 0 to 1000 along the bar. */
    static int colorAt(int position) {
        // Eight colours make seven spans, so f runs from 0 to 7.
        float f = position / (float) STEPS * (COLORS.length - 1);
        // Capped so that position 1000 (f = 7) uses the last span with t = 1, and b stays inside
        // the array.
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        // A linear mix of the span's two ends. Position 500 gives f = 3.5, halfway from green to
        // cyan, which is rgb(0, 255, 128).
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Null positions space the stops evenly across the width, matching colorAt; the gradient
        // is rebuilt here because it is measured in pixels.
        barPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        canvas.drawRect(0, h / 3, getWidth(), h * 2 / 3, barPaint);
        float x = position / (float) STEPS * getWidth();
        canvas.drawCircle(x, h / 2, h / 3, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no size yet there is nothing to map the touch to, and the division below would be
        // by zero.
        if (getWidth() == 0)
            return false;
        // Clamped to the bar, so dragging past either end holds at black or white.
        float x = Math.max(0, Math.min(event.getX(), getWidth()));
        // Down, move and up are all handled alike; at a width of 500, x = 250 gives position 500.
        position = Math.round(x / getWidth() * STEPS);
        color = colorAt(position);
        invalidate();
        if (listener != null)
            listener.onColorChange(position, 255, color);
        return true;
    }
}
