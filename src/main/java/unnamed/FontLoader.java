/*
 * Resolves a font name to a file through MediaUtils and loads it; when no file is found, the
 * system default typeface is used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of one of the app's fonts (files in <files>/fonts) by name; the default one for an
 * empty or unknown name.
 */
public final class FontLoader {
    private FontLoader() {
    }

    public static Typeface loadTypeface(Context context, String fontName) {
        String path = MediaUtils.findFontByName(context, fontName);
        // createFromFile reads the file on every call; nothing is cached here.
        return path == null ? Typeface.DEFAULT : Typeface.createFromFile(path);
    }
}
