package unnamed;

import com.blankj.utilcode.util.Utils;

/**
 * Stand-in for the R.styleable ids of MaterialDialogs commons' preferences (that library is not
 * served, and src/main/res does not define its attribute): the one attribute, useStockLayout, is
 * looked up by name in the app's resources. While it is not defined its id is 0, which no attribute
 * matches, so PreferenceHelper reads the flag as its default.
 */
public final class AttrIds {
    public static final int[] Preference = {
            Utils.getApp().getResources().getIdentifier("useStockLayout", "attr", Utils.getApp().getPackageName())
    };
    public static final int Preference_useStockLayout = 0;

    private AttrIds() {
    }
}
