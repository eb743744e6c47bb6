package unnamed;

import android.view.View;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;

/**
 * The row menu's Share: hands the file to another app.
 */
public class ShareClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final MediaModels item;
    public final SmartPopupWindow window;

    public ShareClickListener(MediaAdapter adapter, MediaModels item, SmartPopupWindow window) {
        this.adapter = adapter;
        this.item = item;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        MediaUtils.shareFile(MediaAdapter.getActivity(adapter), item.data);
    }
}
