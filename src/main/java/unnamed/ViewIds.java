/*
 * Exposes a fixed set of view ids under unchanged names, each field copying the matching R.id
 * value, so code can reach these ids through one class. The values come from the generated
 * resources and change whenever those are regenerated.
 */
package unnamed;

import com.minisoft.screenrecorder.R;

/**
 * Holds view id constants in one place, as aliases of the R.id entries.
 */
public final class ViewIds {

    /**
     * Ids for action item layouts: container, divider, image, text and the actions row.
     */
    public final static int action_container = R.id.action_container;
    public final static int action_divider = R.id.action_divider;
    public final static int action_image = R.id.action_image;
    public final static int action_text = R.id.action_text;
    public final static int actions = R.id.actions;

    /**
     * Ids for the fast scroller's bar, bubble and handle; the remaining ids follow in alphabetical
     * order.
     */
    public final static int fast_scroller_bar = R.id.fast_scroller_bar;
    public final static int fast_scroller_bubble = R.id.fast_scroller_bubble;
    public final static int fast_scroller_handle = R.id.fast_scroller_handle;
    public final static int adjacent = R.id.adjacent;
    public final static int async = R.id.async;
    public final static int blocking = R.id.blocking;
    public final static int bottom = R.id.bottom;
    public final static int center = R.id.center;
    public final static int chronometer = R.id.chronometer;
    public final static int end = R.id.end;
    public final static int forever = R.id.forever;
    public final static int icon = R.id.icon;
    public final static int icon_group = R.id.icon_group;
    public final static int info = R.id.info;
    public final static int italic = R.id.italic;
    public final static int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public final static int left = R.id.left;
    public final static int line1 = R.id.line1;
    public final static int line3 = R.id.line3;
    public final static int none = R.id.none;
    public final static int normal = R.id.normal;
    /**
     * Ids for the notification layout's background, main column and its container.
     */
    public final static int notification_background = R.id.notification_background;
    public final static int notification_main_column = R.id.notification_main_column;
    public final static int notification_main_column_container = R.id.notification_main_column_container;
    public final static int right = R.id.right;
    public final static int right_icon = R.id.right_icon;
    public final static int right_side = R.id.right_side;
    public final static int start = R.id.start;
    /**
     * Tag ids, listed with the view ids; here they hold nothing but their R.id values.
     */
    public final static int tag_transition_group = R.id.tag_transition_group;
    public final static int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public final static int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public final static int text = R.id.text;
    public final static int text2 = R.id.text2;
    public final static int time = R.id.time;
    public final static int title = R.id.title;
    public final static int top = R.id.top;
}
