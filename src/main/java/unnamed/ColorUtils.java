package unnamed;

import android.graphics.Color;

/**
 * A set of color-related utility methods, building upon those available in {@code Color}.
 */
public final class ColorUtils {
    static {
        new ThreadLocal<>();
    }

    /**
     * Composite two potentially translucent colors over each other and returns the result.
     */
    public static int compositeColors(int foreground, int background) {
        // The alpha uses the screen formula. For example, 128 over 128 gives 255 - 127*127/255 =
        // 192, and any value over 255 gives 255.
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        int a = screenBlend(fgAlpha, bgAlpha);

        int r = compositeComponent(Color.red(foreground), fgAlpha,
                Color.red(background), bgAlpha, a);
        int g = compositeComponent(Color.green(foreground), fgAlpha,
                Color.green(background), bgAlpha, a);
        int b = compositeComponent(Color.blue(foreground), fgAlpha,
                Color.blue(background), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }

    public static int compositeComponent(int fgC, int fgA, int bgC, int bgA, int a) {
        // A zero result alpha happens only when both inputs are fully transparent, and returning 0
        // avoids dividing by zero.
        if (a == 0) return 0;
        // Integer division truncates, so channels can come out one lower than exact rounding would
        // give.
        return (fgC * 255 * fgA + bgC * bgA * (255 - fgA)) / (a * 255);
    }

    public static int screenBlend(int fg, int bg) {
        return 255 - (255 - bg) * (255 - fg) / 255;
    }

    /**
     * Set the alpha component of {@code color} to be {@code alpha}.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the RGB bits and replaces the top byte with alpha.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
