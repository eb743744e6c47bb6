/*
 * Mutable rectangle stored as left, top, width and height in long values; getX and getY return
 * left and top, so the right edge is left plus width and the bottom edge is top plus height.
 */
package unnamed;

/**
 * The crop tool's rectangle in source pixels.
 */
public class CropRect {
    public long left;
    public long top;
    public long width;
    public long height;

    public long getX() {
        return left;
    }

    public long getY() {
        return top;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public void setLeft(long left) {
        this.left = left;
    }

    public void setTop(long top) {
        this.top = top;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }
}
