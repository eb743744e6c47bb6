/*
 * Plain data holder that ties a font's display name to its file path and its loaded typeface.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * A font of the text tool: its name, its file and the loaded typeface.
 */
public class FontItem {
    public String name;
    public String path;
    public Typeface typeface;
}
