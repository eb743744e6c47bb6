package unnamed;

import com.blankj.utilcode.util.Utils;

/**
 * Stand-in for the R.layout id of MaterialDialogs commons' preference layout (that library is not
 * served, and src/main/res does not define the layout): md_preference_custom is looked up by name in
 * the app's resources, and is 0 while the layout is not there.
 */
public final class LayoutIds {
    public static final int md_preference_custom =
            Utils.getApp().getResources().getIdentifier("md_preference_custom", "layout", Utils.getApp().getPackageName());

    private LayoutIds() {
    }
}
