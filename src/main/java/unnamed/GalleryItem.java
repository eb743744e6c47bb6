/*
 * Immutable holder whose title is an int, so it carries a string resource id rather than text,
 * just as iconRes carries a drawable id.
 */
package unnamed;

/**
 * One tool of the gallery's edit grid: its icon, its title and the id of the edit action.
 */
public class GalleryItem {
    private final int iconRes;
    private final int title;
    private final int type;

    public GalleryItem(int iconRes, int title, int type) {
        this.iconRes = iconRes;
        this.title = title;
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
