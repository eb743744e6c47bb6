package unnamed;

import android.view.View;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.edit.EditActivity;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;

/**
 * The row menu's Edit: opens the video or audio in the editor with its list of tools.
 */
public class EditClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final MediaModels item;
    public final SmartPopupWindow window;

    public EditClickListener(MediaAdapter adapter, MediaModels item, SmartPopupWindow window) {
        this.adapter = adapter;
        this.item = item;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        MediaAdapter.getActivity(adapter).startActivity(EditActivity.createIntent(MediaAdapter.getActivity(adapter), item, -1));
    }
}
