/*
 * Subclasses supply the unscaled content size and their own drawing; this class keeps position,
 * scale, focus and visibility, and works out the scaled size, bounds and hit tests from them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Something drawn over the video by DecorationViewWrap: its id, its top-left corner (x, y), its size
 * times its scale, and whether it is focused and visible.
 */
public abstract class DecorationItem {
    public long id;
    public float x;
    public float y;
    /**
     * Starts at 1, so width and height equal the content size until the item is scaled.
     */
    public float scale = 1f;
    public boolean focused;
    public boolean visible = true;

    public long getId() {
        return id;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** The unscaled size. */
    public abstract float getContentWidth();

    public abstract float getContentHeight();

    public float getWidth() {
        return getContentWidth() * scale;
    }

    public float getHeight() {
        return getContentHeight() * scale;
    }

    /** How far an item may lie outside the view before it is brought back. */
    public float getEdgeMargin() {
        // Items use no margin unless a subclass overrides this.
        return 0;
    }

    public RectF getBounds() {
        // Builds a new RectF on every call, from the top-left corner out by the scaled size, so
        // changing the returned rect does not move the item.
        return new RectF(x, y, x + getWidth(), y + getHeight());
    }

    public boolean contains(float px, float py) {
        // RectF.contains counts the left and top edges as hits but not the right and bottom edges.
        return getBounds().contains(px, py);
    }

    /** The view was resized: sizes scale by the width and height ratios, positions too. */
    public void setWidthRatio(float ratio) {
        // Only the width ratio changes scale, so both sides grow by the same factor. For example,
        // when the view halves in width the ratio is 0.5, scale 1 becomes 0.5, and setXRatio turns
        // x 200 into 100.
        scale *= ratio;
    }

    public void setHeightRatio(float ratio) {
    }

    public void setXRatio(float ratio) {
        x *= ratio;
    }

    public void setYRatio(float ratio) {
        y *= ratio;
    }

    public abstract void draw(Canvas canvas);
}
