/*
 * Draws a one-line text overlay for the video, built on DecorationItem's position and scale. Text,
 * typeface and size changes re-measure the width from the Paint. The first time the width becomes
 * positive, the item is centred on the given point; after that it stays where it is placed. draw
 * rotates about the item's centre, then translates and scales so the text's top edge sits at (x,
 * y).
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * A subtitle drawn over the video: one line of text in a colour, typeface and size, turned by a
 * rotation about its centre; it starts centred on (cx, cy).
 */
public class TextDecorationItem extends DecorationItem {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Context context;
    public String text = "";
    public float textSize;
    public float rotation;
    public int width;
    public boolean locked;
    private final float centerX, centerY;

    public TextDecorationItem(Context context, int cx, int cy) {
        this.context = context;
        this.centerX = cx;
        this.centerY = cy;
        paint.setColor(Color.WHITE);
        // Starts white at 20sp; while the text is empty the width stays 0.
        setTextSize(20, true);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setText(String text) {
        // Null becomes the empty string, so measure and draw never see null.
        this.text = text == null ? "" : text;
        measure();
    }

    public void setTextColor(int color) {
        // Colour does not change the width, so no measuring is needed.
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        measure();
    }

    public void setFont(FontItem font) {
        setTypeface(font == null ? null : font.typeface);
    }

    /** Size in sp, or in pixels when inSp is false; 0 or less keeps the current size. */
    public void setTextSize(float size, boolean inSp) {
        if (size > 0) {
            // applyDimension converts sp to pixels with the display's scaled density, for example
            // 20sp at a scaled density of 3 gives 60px.
            textSize = inSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()) : size;
            paint.setTextSize(textSize);
            measure();
        }
    }

    public float getTextSize() {
        // The result is in pixels and includes the user's scale, so it is not the value passed to
        // setTextSize.
        return textSize * scale;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public float[] getPosition() {
        return new float[]{x, y};
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public Typeface getTextStyle() {
        return paint.getTypeface();
    }

    private void measure() {
        // A width of 0 means the item has not been placed yet. So it is re-centred on each measure
        // until the text has a width, and after that it keeps its position, growing to the right.
        boolean placed = width > 0;
        width = (int) Math.ceil(paint.measureText(text));
        if (!placed) {
            // Example: centerX 500 with a getWidth of 200 puts x at 400.
            x = centerX - getWidth() / 2;
            y = centerY - getHeight() / 2;
        }
    }

    @Override
    public float getContentWidth() {
        return width;
    }

    @Override
    public float getContentHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this is the full line height; for example, an ascent of -40 and a
        // descent of 10 give 50.
        return metrics.descent - metrics.ascent;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The rotation is applied before the translate and scale, so the centre it turns about is
        // in the canvas's own coordinates.
        canvas.rotate(rotation, x + getWidth() / 2, y + getHeight() / 2);
        canvas.translate(x, y);
        canvas.scale(scale, scale);
        // Drawing at -ascent moves the baseline down so the top of the glyphs lines up with the
        // item's top edge.
        canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
        canvas.restore();
    }
}
