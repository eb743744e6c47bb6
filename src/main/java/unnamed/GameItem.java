/*
 * Immutable description of one game row with two ways to supply its icon. hasDrawable tells
 * whether a ready Drawable was passed in, and iconSource carries the alternative.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A game of the games list: its name, a subtitle, its package, whether it is installed, and its
 * icon as a drawable or as a source for Glide (an address or a file).
 */
public class GameItem {
    private final String title;
    private final String subtitle;
    private final String packageName;
    private final boolean installed;
    private final Drawable drawable;
    /**
     * Typed Object so that either an address string or a File can be passed without overloads.
     */
    private final Object iconSource;

    public GameItem(String title, String subtitle, String packageName, boolean installed, Drawable drawable, Object iconSource) {
        this.title = title;
        this.subtitle = subtitle;
        this.packageName = packageName;
        this.installed = installed;
        this.drawable = drawable;
        this.iconSource = iconSource;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     * True only when a Drawable was passed in; iconSource is not consulted.
     */
    public boolean hasDrawable() {
        return drawable != null;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Object getIconSource() {
        return iconSource;
    }
}
