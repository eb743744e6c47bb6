/*
 * Row-menu action that asks for confirmation and, on the positive button, removes the task through
 * TaskHelper; the adapter is updated only when that removal reports success.
 */
package unnamed;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;
import com.minisoft.screenrecorder.R;

/**
 * The row menu's Delete: after a confirmation, deletes the file and its record and drops the row.
 */
public class DeleteClickListener extends RowMenuClickListener {
    public DeleteClickListener(MediaAdapter adapter, MediaModels item, SmartPopupWindow window) {
        super(adapter, item, window);
    }

    @Override
    protected void onItemClick() {
        new DialogBuilder.Builder(MediaAdapter.getActivity(adapter))
                .content(R.string.txt_delete_confirm)
                .positiveText(R.string.title_delete)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> {
                    // Cancel, or a false result from removeTask, leaves the list as it was.
                    if (TaskHelper.removeTask(MediaAdapter.getActivity(adapter), item)) {
                        adapter.applyTaskUpdates(false, item);
                    }
                })
                .show();
    }
}
