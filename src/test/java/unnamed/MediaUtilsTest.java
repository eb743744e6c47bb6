/*
 * Tests MediaUtils helpers that read or write UserSession settings and app files: a stored
 * resolution preset is kept only while it fits the screen, a custom resolution mode falls back to
 * 0, font lookup copes with a missing fonts folder, and durations become clock strings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    /** 720x1560 px: presets must be smaller than the screen on both sides. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void resolutionOptionsStaySmallerThanTheScreen() {
        // 480 is under the 720 px side and 854 under 1560, so the stored preset is returned
        // unchanged.
        UserSession.getInstance().setResolution(1071, "854x480");
        assertEquals("854x480", MediaUtils.getResolutionOption(1071));

        // 1280x720 does not fit under a 720 px side: the first preset replaces it and is stored
        UserSession.getInstance().setResolution(1071, "1280x720");
        assertEquals("426x240", MediaUtils.getResolutionOption(1071));
        // The replacement is written back, so later reads get it directly.
        assertEquals("426x240", UserSession.getInstance().getResolution(1071));
    }

    @Test
    public void customResolutionIsResetWithoutPurchase() {
        UserSession.getInstance().setResolutionMode(1);
        MediaUtils.resetResolutionIfNeeded();
        assertEquals(0, UserSession.getInstance().getResolutionMode());
    }

    /** Before the app's start has copied its fonts, no font is found. */
    @Test
    public void noFontsFolderFindsNoFont() {
        Context context = RuntimeEnvironment.getApplication();
        File fonts = new File(context.getFilesDir(), "fonts");
        // listFiles gives null for a missing folder, so this relies on the app's start having
        // created it.
        for (File font : fonts.listFiles()) assertTrue(font.delete());
        assertTrue(fonts.delete());
        assertNull(MediaUtils.findFontByName(context, "DejaVuSans.ttf"));
        assertTrue(MediaUtils.listFontFiles(context).isEmpty());
    }

    @Test
    public void durationsAreFormattedAsClockTime() {
        // 999 ms shows 00:00, so part seconds are dropped; 65_432 ms is 65 s, giving 01:05;
        // 3_725_000 ms is 3725 s, one hour, 2 min and 5 s, which adds the hours field.
        assertEquals("00:00", MediaUtils.formatDuration(999));
        assertEquals("01:05", MediaUtils.formatDuration(65_432));
        assertEquals("01:02:05", MediaUtils.formatDuration(3_725_000));
    }
}
