/*
 * Static fields shared by the whole process: 1280 by 720 until they are changed.
 */
package unnamed;

/**
 * The capture size of the next recording: FloatingService sets it from the resolution setting and
 * hands it to ScreenWriter.
 */
public class ResolutionConfig {
    public static int width = 1280;
    public static int height = 720;
}
