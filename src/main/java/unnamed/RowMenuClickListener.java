/*
 * Base for the entries of a media row's popup menu: a tap first dismisses the popup, then runs the
 * subclass's onItemClick on the row's item, with the adapter and window kept for it.
 */
package unnamed;

import android.view.View;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;

/**
 * An entry of a media row's menu: it closes the menu, then acts on the row's item.
 */
public abstract class RowMenuClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final MediaModels item;
    public final SmartPopupWindow window;

    protected RowMenuClickListener(MediaAdapter adapter, MediaModels item, SmartPopupWindow window) {
        this.adapter = adapter;
        this.item = item;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before the action runs, so it is gone even if onItemClick throws.
        window.dismiss();
        onItemClick();
    }

    protected abstract void onItemClick();
}
