/*
 * Shows an input dialog filled with the file's current base name. It renames the file in the same
 * folder and keeps its extension. On success it rewrites the record's paths and title, stores
 * them, rescans the media, and updates the row.
 */
package unnamed;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;
import com.minisoft.screenrecorder.R;

import java.io.File;

/**
 * The row menu's Rename: asks for a new name, renames the file (keeping its extension), its
 * record and its row.
 */
public class RenameClickListener extends RowMenuClickListener {
    public RenameClickListener(MediaAdapter adapter, MediaModels item, SmartPopupWindow window) {
        super(adapter, item, window);
    }

    @Override
    protected void onItemClick() {
        new DialogBuilder.Builder(MediaAdapter.getActivity(adapter))
                .title(R.string.txt_rename)
                .input(null, FileUtils.getNameWithoutExtension(item.data), (dialog, input) -> rename(input.toString().trim()))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .show();
    }

    public void rename(String name) {
        // A blank entry leaves everything unchanged.
        if (name.isEmpty()) return;
        File file = new File(item.data);
        String extension = MediaUtils.getFileExtension(item.data);
        // /a/b/clip.mp4 renamed to trip becomes /a/b/trip.mp4; with no extension the name is used
        // alone.
        File target = new File(file.getParentFile(), extension == null ? name : name + "." + extension);
        // An existing target is refused before renaming, so no file is replaced. A failed renameTo
        // gets the same message.
        if (target.exists() || !file.renameTo(target)) {
            ToastUtils.show(R.string.txt_rename_failed);
            return;
        }
        // The previous path is kept in oldPath before data is overwritten, so the refresh can see
        // both.
        item.oldPath = item.data;
        item.data = target.getAbsolutePath();
        item.title = target.getName();
        // Only records with a database id are written back; the others change in memory only.
        if (item.id != null) DatabaseProvider.getInstance().getMediaDao().update(item);
        TaskHelper.refreshMedia(MediaAdapter.getActivity(adapter), item);
        adapter.applyTaskUpdates(true, item);
    }
}
