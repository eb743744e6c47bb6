/*
 * Subclasses supply the number of items and each item's text by index, and the item width and
 * height are plain public fields written by the setters.
 */
package unnamed;

/**
 * The items of a WheelView and the size of each.
 */
public abstract class WheelAdapter {
    public int itemWidth;
    public int itemHeight;

    public abstract int getItemsCount();

    public abstract String getItemText(int index);

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
}
