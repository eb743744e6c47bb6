/*
 * Builds a text of labelled lines from the row's media record and shows it in a dialog titled with
 * the item's title. The dialog has a single OK button.
 */
package unnamed;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;
import com.minisoft.screenrecorder.R;

/**
 * The row menu's Properties: shows the file's path, size, length and date.
 */
public class PropertiesClickListener extends RowMenuClickListener {
    /**
     * Shown exactly as the caller formatted it.
     */
    public final String publishedTime;

    public PropertiesClickListener(MediaAdapter adapter, MediaModels item, String publishedTime, SmartPopupWindow window) {
        super(adapter, item, window);
        this.publishedTime = publishedTime;
    }

    @Override
    protected void onItemClick() {
        // The activity behind the adapter supplies both the strings and the dialog's window.
        android.content.Context context = MediaAdapter.getActivity(adapter);
        StringBuilder text = new StringBuilder();
        text.append(context.getString(R.string.lbl_path)).append(": ").append(item.data).append('\n');
        // The size is read from the file at item.data each time the menu is used, not from the
        // record.
        text.append(context.getString(R.string.lbl_size)).append(": ").append(MediaUtils.getFileSize(context, item.data)).append('\n');
        // Rows with mediaType 2 get no length line.
        if (item.mediaType != 2) {
            text.append(context.getString(R.string.lbl_duration)).append(": ").append(MediaUtils.formatDuration(item.duration)).append('\n');
        }
        // The last line has no trailing newline, so the dialog text ends flush.
        text.append(context.getString(R.string.lbl_date)).append(": ").append(publishedTime);
        new DialogBuilder.Builder(context)
                .title(item.title)
                .content(text)
                .positiveText(android.R.string.ok)
                .show();
    }
}
