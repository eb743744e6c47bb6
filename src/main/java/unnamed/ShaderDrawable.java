package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A {@link Drawable} that fills the canvas using a {@link Shader} on a {@link Paint}.
 * <p>
 * The configured {@link DrawFilter} clears and sets paint flags while drawing.
 */
public class ShaderDrawable extends Drawable {
    public Shader shader;
    public final DrawFilter drawFilter;
    public final Paint paint = new Paint();

    public ShaderDrawable(int clearBits, int setBits) {
        // clearBits and setBits are Paint flags removed and added while this drawable draws.
        this.drawFilter = new PaintFlagsDrawFilter(clearBits, setBits);
    }

    /**
     * Returns the argument. The paint picks up the shader only in draw(), and nothing here
     * invalidates, so a change shows on the next redraw.
     */
    public Shader setShader(Shader shader) {
        if (this.shader != shader) {
            this.shader = shader;
        }
        return shader;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until a shader is set.
        if (shader != null) {
            final int saveCount = canvas.save();

            // Swap in this drawable's draw filter for the duration of the draw.
            final DrawFilter previousFilter = canvas.getDrawFilter();
            canvas.setDrawFilter(drawFilter);

            paint.setShader(shader);
            // drawPaint fills the whole clip, not only getBounds().
            canvas.drawPaint(paint);

            // The previous filter is restored so this drawable's flags do not affect later drawing
            // on the same canvas.
            canvas.setDrawFilter(previousFilter);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Returns the {@link ColorFilter} currently applied to this drawable.
     *
     * @return the current color filter
     */
    @SuppressLint("Override")
    @Override
    public ColorFilter getColorFilter() {
        return paint.getColorFilter();
    }

    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

    @Override
    public int getOpacity() { return PixelFormat.UNKNOWN; }
}
