/*
 * Row-menu action that builds the editor's intent for the row's item and starts it from the
 * adapter's activity.
 */
package unnamed;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.edit.EditActivity;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;

/**
 * The row menu's Edit: opens the video or audio in the editor with its list of tools.
 */
public class EditClickListener extends RowMenuClickListener {
    public EditClickListener(MediaAdapter adapter, MediaModels item, SmartPopupWindow window) {
        super(adapter, item, window);
    }

    @Override
    protected void onItemClick() {
        // The editor is started from the adapter's activity, so it joins that activity's task and
        // back stack.
        MediaAdapter.getActivity(adapter).startActivity(EditActivity.createIntent(MediaAdapter.getActivity(adapter), item, -1));
    }
}
