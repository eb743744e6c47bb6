/*
 * Exposes the app's generated R.dimen resource ids as public static int constants in one class, so
 * callers can use them without referencing R directly. Each field holds the id of the dimension
 * with the same name. The value is an identifier to pass to resource lookups such as
 * getDimensionPixelSize, not a pixel size.
 */
package unnamed;

import com.minisoft.screenrecorder.R;

public final class DimenRes {
  /**
   * Holds the same id as R.dimen.compat_button_inset_horizontal_material; the fields below follow
   * the same pattern.
   */
  public static final int compat_button_inset_horizontal_material = R.dimen.compat_button_inset_horizontal_material;

  public static final int compat_button_inset_vertical_material = R.dimen.compat_button_inset_vertical_material;

  public static final int compat_button_padding_horizontal_material = R.dimen.compat_button_padding_horizontal_material;

  public static final int compat_button_padding_vertical_material = R.dimen.compat_button_padding_vertical_material;

  public static final int compat_control_corner_material = R.dimen.compat_control_corner_material;

  /**
   * Declared blank final and assigned in the static initializer below, which runs when the class
   * is first loaded, giving the same id a direct initializer would.
   */
  public static final int compat_notification_large_icon_max_height;

  public static final int compat_notification_large_icon_max_width;

  public static final int notification_action_icon_size = R.dimen.notification_action_icon_size;

  public static final int notification_action_text_size = R.dimen.notification_action_text_size;

  public static final int notification_big_circle_margin = R.dimen.notification_big_circle_margin;

  public static final int notification_content_margin_start = R.dimen.notification_content_margin_start;

  public static final int notification_large_icon_height = R.dimen.notification_large_icon_height;

  public static final int notification_large_icon_width = R.dimen.notification_large_icon_width;

  public static final int notification_main_column_padding_top = R.dimen.notification_main_column_padding_top;

  public static final int notification_media_narrow_margin = R.dimen.notification_media_narrow_margin;

  public static final int notification_right_icon_size = R.dimen.notification_right_icon_size;

  public static final int notification_right_side_padding_top = R.dimen.notification_right_side_padding_top;

  public static final int notification_small_icon_background_padding = R.dimen.notification_small_icon_background_padding;

  public static final int notification_small_icon_size_as_large = R.dimen.notification_small_icon_size_as_large;

  public static final int notification_subtext_size = R.dimen.notification_subtext_size;

  public static final int notification_top_pad = R.dimen.notification_top_pad;

  public static final int notification_top_pad_large_text = R.dimen.notification_top_pad_large_text;

  static {
    // Each blank final must be assigned exactly once in this block, or the class does not compile.
    compat_notification_large_icon_max_height = R.dimen.compat_notification_large_icon_max_height;
    compat_notification_large_icon_max_width = R.dimen.compat_notification_large_icon_max_width;
  }
}
