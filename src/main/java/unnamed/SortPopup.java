/*
 * Builds and shows a PopupMenu for sorting the media lists. Four checkable sort fields form one
 * exclusive group whose item ids equal the stored PREF_SORT_BY values. A separate reverse toggle
 * uses PREF_SORT_REVERT. The menu is rebuilt from PrefsManager on each show, and any choice stores
 * the new value, then calls onRequestResult(0) on every listener so each list reloads.
 */
package unnamed;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.minisoft.screenrecorder.R;

import java.util.List;

/**
 * The media lists' sort menu: by name, duration, size or date (PREF_SORT_BY 0 to 3) and reversed
 * (PREF_SORT_REVERT); a choice is stored and the lists are told to show their files again.
 */
public class SortPopup {
    public final Activity activity;
    public final List<MediaActionListener> listeners;

    public SortPopup(Activity activity, List<MediaActionListener> listeners) {
        this.activity = activity;
        this.listeners = listeners;
    }

    public void show(View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        Menu menu = popup.getMenu();
        int[] titles = {R.string.sort_by_name, R.string.sort_by_duration, R.string.sort_by_size, R.string.sort_by_date};
        int orderBy = PrefsManager.getInstance().getInt("PREF_SORT_BY", 0);
        for (int i = 0; i < titles.length; i++) {
            // Item id i is the value stored for the field, so 0 to 3 must stay in the same order
            // as titles.
            menu.add(1, i, i, titles[i]).setCheckable(true).setChecked(i == orderBy);
        }
        // Exclusive checking turns group 1 into radio items, so only the stored field shows as
        // checked.
        menu.setGroupCheckable(1, true, true);
        // The reverse item takes the id after the fields (4) and its own group 2, which the click
        // handler relies on to tell it apart.
        menu.add(2, titles.length, titles.length, R.string.sort_reverse).setCheckable(true)
                .setChecked(PrefsManager.getInstance().getBoolean("PREF_SORT_REVERT", false));
        popup.setOnMenuItemClickListener(item -> {
            if (item.getGroupId() == 1) {
                PrefsManager.getInstance().putInt("PREF_SORT_BY", item.getItemId());
            } else {
                // isChecked still holds the state from before the tap, since the menu does not
                // toggle it, so the negation stores the flipped value.
                PrefsManager.getInstance().putBoolean("PREF_SORT_REVERT", !item.isChecked());
            }
            for (MediaActionListener listener : listeners) {
                // The handler returns true, marking the click as handled.
                listener.onRequestResult(0);
            }
            return true;
        });
        popup.show();
    }
}
