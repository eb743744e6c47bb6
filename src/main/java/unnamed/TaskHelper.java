/*
 * Builds the MediaModels lists the media screens show, each for one type code: 0 video, 1 audio, 2
 * image. The device-wide variants query the MediaStore and keep only rows whose file still exists.
 * The folder variants list matching files, preferring each file's conversion record, then add
 * records for that folder whose file is not there yet. removeTask deletes a file and its record,
 * rescans, and posts MEDIA_LIST_DELETED.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.google.android.utils.bus.MessageEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists of the media lists: the device's videos, audio and images from the MediaStore, or the
 * files of one folder together with the conversion records (DatabaseProvider) that write into it,
 * so a conversion shows with its progress before its file is done.
 */
public final class TaskHelper {
    private TaskHelper() {
    }

    public static List<MediaModels> getVideos(Context context) {
        return query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 0);
    }

    public static List<MediaModels> getAudios(Context context) {
        return query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
    }

    public static List<MediaModels> getImages(Context context) {
        return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2);
    }

    public static List<MediaModels> getVideos(Context context, String dir) {
        return listFolder(dir, 0);
    }

    public static List<MediaModels> getAudios(Context context, String dir) {
        return listFolder(dir, 1);
    }

    public static List<MediaModels> getImages(Context context, String dir) {
        return listFolder(dir, 2);
    }

    /** Lets the MediaStore know of a file that a conversion wrote. */
    public static void refreshMedia(Context context, MediaModels media) {
        MediaScannerConnection.scanFile(context, new String[]{media.data}, null, null);
    }

    /**
     * Deletes a finished or failed item: its file and its record, and tells the lists
     * (MEDIA_LIST_DELETED); false when the file stays.
     */
    public static boolean removeTask(Activity activity, MediaModels media) {
        File file = new File(media.data);
        // A file already missing counts as deleted; false only when delete fails on an existing
        // file.
        if (file.exists() && !file.delete()) return false;
        // Only items with a database id have a record to remove, so plain files found on disk skip
        // this step.
        if (media.id != null) DatabaseProvider.getInstance().getMediaDao().deleteById(media.id);
        refreshMedia(activity, media);
        EventDispatcher.post("MEDIA_LIST_DELETED", new MessageEvent(media));
        return true;
    }

    private static int typeOf(String path) {
        String mime = MediaUtils.getMimeType(path);
        if (mime.startsWith("video/")) return 0;
        if (mime.startsWith("audio/")) return 1;
        if (mime.startsWith("image/")) return 2;
        // -1 for any other MIME type, which never matches a requested type, so those files are
        // left out.
        return -1;
    }

    private static List<MediaModels> listFolder(String dir, int mediaType) {
        List<MediaModels> list = new ArrayList<>();
        // A null folder gives an empty list rather than failing.
        if (dir == null) return list;
        String folder = new File(dir).getAbsolutePath();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                // Entries that are not regular files, such as subfolders, are skipped, and so are
                // files of another type.
                if (!file.isFile() || typeOf(file.getName()) != mediaType) continue;
                // The stored record wins over a fresh model, so a file written by a conversion
                // keeps its task state and progress.
                MediaModels media = DatabaseProvider.getInstance().getMediaDao().findByPath(file.getAbsolutePath());
                if (media == null) {
                    media = fromFile(file, mediaType);
                }
                list.add(media);
            }
        }
        // Conversions still queued, running or failed, whose file is not (yet) complete.
        for (MediaModels media : DatabaseProvider.getInstance().getMediaDao().getByMediaType(mediaType)) {
            // Only records whose target file sits directly in this folder are added. contains
            // relies on MediaModels equality to avoid listing a record twice.
            if (media.data != null && folder.equals(new File(media.data).getParentFile().getAbsolutePath())
                    && !list.contains(media)) {
                list.add(media);
            }
        }
        return list;
    }

    private static MediaModels fromFile(File file, int mediaType) {
        MediaModels media = new MediaModels(file.getAbsolutePath(), file.getName());
        media.mediaType = mediaType;
        // -1 task state marks a plain file that has no conversion behind it.
        media.taskState = -1;
        media.fileSize = file.length();
        // Seconds, to match the MediaStore DATE_MODIFIED values that query stores in the same
        // field.
        media.dateModified = file.lastModified() / 1000L;
        if (mediaType != 2) {
            try {
                // Images have no duration; if probing fails, the error is logged and the duration
                // keeps its default.
                media.duration = MediaProbe.getDurationMs(file.getAbsolutePath());
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return media;
    }

    private static List<MediaModels> query(Context context, Uri uri, int mediaType) {
        List<MediaModels> list = new ArrayList<>();
        // Columns are read by index below, so their order (path, title, size, date, duration)
        // matters; images omit duration and index 4 is never read for them.
        String[] projection = mediaType == 2
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is missing from disk are skipped.
                if (path == null || !new File(path).exists()) continue;
                MediaModels media = new MediaModels(path, new File(path).getName());
                media.mediaType = mediaType;
                media.taskState = -1;
                media.fileSize = cursor.getLong(2);
                media.dateModified = cursor.getLong(3);
                if (mediaType != 2) media.duration = cursor.getLong(4);
                list.add(media);
            }
        } catch (Exception e) {
            // Any query error is logged and the rows read so far are returned.
            Logger.e(e);
        }
        return list;
    }
}
