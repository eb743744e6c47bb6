/*
 * An immutable tool entry holding a drawable resource, a display title and the id reported on
 * selection.
 */
package unnamed;

/**
 * One tool of the editor's tool list: its icon, its title and the tool id it opens.
 */
public class ToolItem {
    public final int iconRes;
    public final String title;
    public final int id;

    public ToolItem(int iconRes, String title, int id) {
        this.iconRes = iconRes;
        this.title = title;
        this.id = id;
    }
}
