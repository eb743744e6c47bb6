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
public class ViewClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final MediaModels item;
    public final SmartPopupWindow window;

    public ViewClickListener(MediaAdapter adapter, MediaModels item, SmartPopupWindow window) {
        this.adapter = adapter;
        this.item = item;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(MyUtils.getUri(item.data), MediaUtils.getMimeType(item.data));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MediaAdapter.getActivity(adapter).startActivity(Intent.createChooser(intent, item.title));
    }
}
