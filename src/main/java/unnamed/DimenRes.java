package unnamed;

/**
 * Generated resource ids for dimensions. Every field except two is a compile-time constant that
 * the compiler copies into the code that reads it.
 */
public final class DimenRes {
  public static final int compat_button_inset_horizontal_material = 0x7f070092;

  public static final int compat_button_inset_vertical_material = 0x7f070093;

  public static final int compat_button_padding_horizontal_material = 0x7f070094;

  public static final int compat_button_padding_vertical_material = 0x7f070095;

  public static final int compat_control_corner_material = 0x7f070096;

  /**
   * Left blank and assigned in the static block, so this field and the next are not compile-time
   * constants and cannot be used as switch case labels.
   */
  public static final int compat_notification_large_icon_max_height;

  public static final int compat_notification_large_icon_max_width;

  public static final int notification_action_icon_size = 0x7f0701ac;

  public static final int notification_action_text_size = 0x7f0701ad;

  public static final int notification_big_circle_margin = 0x7f0701ae;

  public static final int notification_content_margin_start = 0x7f0701af;

  public static final int notification_large_icon_height = 0x7f0701b0;

  public static final int notification_large_icon_width = 0x7f0701b1;

  public static final int notification_main_column_padding_top = 0x7f0701b2;

  public static final int notification_media_narrow_margin = 0x7f0701b3;

  public static final int notification_right_icon_size = 0x7f0701b4;

  public static final int notification_right_side_padding_top = 0x7f0701b5;

  public static final int notification_small_icon_background_padding = 0x7f0701b6;

  public static final int notification_small_icon_size_as_large = 0x7f0701b7;

  public static final int notification_subtext_size = 0x7f0701b8;

  public static final int notification_top_pad = 0x7f0701b9;

  public static final int notification_top_pad_large_text = 0x7f0701ba;

  static {
    compat_notification_large_icon_max_height = 0x7f070097;
    compat_notification_large_icon_max_width = 0x7f070098;
  }
}
