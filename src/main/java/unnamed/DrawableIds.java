/*
 * Republishes drawable resource ids from the app's R class as constants in this package, so other
 * code can refer to them without importing R. Every field except abc_vector_test is set where it
 * is declared. abc_vector_test is a blank final that the static initializer assigns once, when the
 * class is first initialized.
 */
package unnamed;

import com.minisoft.screenrecorder.R;

public final class DrawableIds {
    public static final int abc_vector_test;
    public static final int notification_action_background = R.drawable.notification_action_background;
    public static final int notification_bg = R.drawable.notification_bg;
    public static final int notification_bg_low = R.drawable.notification_bg_low;
    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
    public static final int notification_bg_normal = R.drawable.notification_bg_normal;
    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
    public static final int notification_icon_background = R.drawable.notification_icon_background;
    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
    public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
    public static final int notification_tile_bg = R.drawable.notification_tile_bg;
    public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;

    static {
        // Because it is assigned here rather than at its declaration, abc_vector_test only gets
        // its value when this class is initialized, not as a constant expression.
        abc_vector_test = R.drawable.abc_vector_test;
    }
}
