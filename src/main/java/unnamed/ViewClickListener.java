/*
 * Handles a row menu tap by building an ACTION_VIEW intent for the item's file and starting it
 * through a chooser from the adapter's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;
import com.google.android.utils.MyUtils;

/**
 * The row menu's View: opens the file in an app that shows its kind of media.
 */
public class ViewClickListener extends RowMenuClickListener {
    public ViewClickListener(MediaAdapter adapter, MediaModels item, SmartPopupWindow window) {
        super(adapter, item, window);
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(MyUtils.getUri(item.data), MediaUtils.getMimeType(item.data));
        // Grants the receiving app read access to the Uri; createChooser shows the picker every
        // time, titled with the item's title.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MediaAdapter.getActivity(adapter).startActivity(Intent.createChooser(intent, item.title));
    }
}
