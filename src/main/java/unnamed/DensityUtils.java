/*
 * Converts dp and sp values to whole pixels through SizeUtils, using the current display density.
 */
package unnamed;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Sizes in pixels, handed on to blankj's SizeUtils.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int spToPx(float sp) {
        return SizeUtils.sp2px(sp);
    }
}
