/*
 * The share entry of a media row's popup menu passes the row item's file path to
 * MediaUtils.shareFile with the adapter's activity.
 */
package unnamed;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;

/**
 * The row menu's Share: hands the file to another app.
 */
public class ShareClickListener extends RowMenuClickListener {
    public ShareClickListener(MediaAdapter adapter, MediaModels item, SmartPopupWindow window) {
        super(adapter, item, window);
    }

    @Override
    protected void onItemClick() {
        // item.data is the file path, the same field the media lists build from files.
        MediaUtils.shareFile(MediaAdapter.getActivity(adapter), item.data);
    }
}
