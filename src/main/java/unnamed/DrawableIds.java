package unnamed;

/**
 * Drawable resource IDs as fixed int constants.
 */
public final class DrawableIds {
    public static final int abc_vector_test;
    public static final int notification_action_background = 2131231141;
    public static final int notification_bg = 2131231142;
    public static final int notification_bg_low = 2131231143;
    public static final int notification_bg_low_normal = 2131231144;
    public static final int notification_bg_low_pressed = 2131231145;
    public static final int notification_bg_normal = 2131231146;
    public static final int notification_bg_normal_pressed = 2131231147;
    public static final int notification_icon_background = 2131231148;
    public static final int notification_template_icon_bg = 2131231149;
    public static final int notification_template_icon_low_bg = 2131231150;
    public static final int notification_tile_bg = 2131231151;
    public static final int notify_panel_notification_icon_bg = 2131231152;

    static {
        // Assigned in a static block rather than inline, so unlike the others it is not a
        // compile-time constant and is not inlined into other classes.
        abc_vector_test = 2131230811;
    }
}
