/*
 * Builds both icons from one path of two four-point shapes. Every corner is a linear blend between
 * its play position and its pause position, weighted by progress. setPlay and setPause jump to an
 * end. getToggleAnimator sweeps progress from wherever it is, and each step asks for a redraw.
 * play is the logical state; progress is only the drawn state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A play triangle that turns into the two pause bars and back: the triangle's two halves morph
 * into the bars as the progress goes from 0 (play) to 1 (pause).
 */
public class PlayPauseDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean play = true;
    /**
     * 0 draws play and 1 draws pause; values between are part of the morph.
     */
    private float progress = 0f;

    public PlayPauseDrawable(int fillColor) {
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Whether the play icon shows. */
    public boolean isPlay() {
        return play;
    }

    /**
     * Jumps without animation, and overrides any morph state left behind.
     */
    public void setPlay() {
        play = true;
        progress = 0f;
        invalidateSelf();
    }

    public void setPause() {
        play = false;
        progress = 1f;
        invalidateSelf();
    }

    /** Morphs to the other icon; the state flips as it starts. */
    public Animator getToggleAnimator() {
        // The target is fixed when the animator is built. Starting from the current progress lets
        // a toggle during a morph turn back smoothly from where it is.
        final boolean toPlay = !play;
        ValueAnimator animator = ValueAnimator.ofFloat(progress, toPlay ? 0f : 1f);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Flipping on start makes isPlay report the target for the whole run.
                play = toPlay;
            }
        });
        return animator;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The icon fills a square half the smaller side, centred: bounds 100×80 give a 40-unit
        // square from (30,20) to (70,60).
        float size = Math.min(b.width(), b.height()) / 2f;
        float left = b.exactCenterX() - size / 2f, top = b.exactCenterY() - size / 2f;
        float right = left + size, bottom = top + size, centerY = b.exactCenterY();
        // Each pause bar is a third of the square wide, leaving a third as the gap. quarter insets
        // the triangle's middle edge so the two halves meet along the slope.
        float bar = size / 3f, middle = left + size / 2f, quarter = size / 4f;
        // play halves: (left,top)(middle,top+q)(middle,bottom-q)(left,bottom) and
        // (middle,top+q)(right,cy)(right,cy)(middle,bottom-q); pause bars: two rectangles
        path.reset();
        // Left half: at 0 it runs from the left edge to the middle, narrowing toward the slope; at
        // 1 it is a full-height bar from left to left + bar.
        shape(left, top, lerp(middle, left + bar), lerp(top + quarter, top), lerp(middle, left + bar), lerp(bottom - quarter, bottom), left, bottom);
        // Right half: at 0 its two right corners meet at the centre height, making the triangle
        // tip; at 1 they split to top and bottom, making the right bar.
        shape(lerp(middle, right - bar), lerp(top + quarter, top), right, lerp(centerY, top), right, lerp(centerY, bottom), lerp(middle, right - bar), lerp(bottom - quarter, bottom));
        // Both halves are in one path with one fill. The path is a reused field, which is why it
        // is reset on every draw.
        canvas.drawPath(path, paint);
    }

    private float lerp(float playValue, float pauseValue) {
        // progress 0.25 between 10 and 20 gives 12.5.
        return playValue + (pauseValue - playValue) * progress;
    }

    private void shape(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.close();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
