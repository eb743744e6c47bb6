/*
 * A stateless singleton for storage-related helpers. It formats the free and total bytes of the
 * internal data partition and of the second external files volume into readable sizes. It also
 * asks the media scanner to rescan a deleted path so the MediaStore drops it.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * Free and total space of the internal and the external storage, formatted for display, and the
 * media scan after a file is deleted.
 */
public final class StorageUtils {
    private static final StorageUtils instance = new StorageUtils();

    private StorageUtils() {
    }

    public static StorageUtils getInstance() {
        return instance;
    }

    /** Lets the media store drop the row of a file that is gone. */
    public void onFileDeleted(Context context, String absolutePath) {
        // Scanning a path that no longer exists makes the scanner remove its MediaStore entry; no
        // callback is passed, so the method returns at once.
        MediaScannerConnection.scanFile(context, new String[]{absolutePath}, null, null);
    }

    /** The second volume's files folder (a removable card), where location 1 records; null without one. */
    public File getSecondVolume() {
        File[] dirs = ContextHolder.getContext().getExternalFilesDirs(null);
        // Index 0 is the primary shared storage, so any second entry is taken to be the removable
        // volume.
        return dirs.length > 1 ? dirs[1] : null;
    }

    public boolean isExternalStorageAvailable() {
        File volume = getSecondVolume();
        // Counts as available only when the volume exists and is mounted read-write.
        return volume != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(volume));
    }

    public String getInternalFreeSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return format(stat.getAvailableBytes());
    }

    public String getInternalTotalSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return format(stat.getTotalBytes());
    }

    public String getExternalFreeSpace() {
        // Expects a second volume to exist, as isExternalStorageAvailable checks; getSecondVolume
        // returns null without one.
        return format(new StatFs(getSecondVolume().getPath()).getAvailableBytes());
    }

    public String getExternalTotalSpace() {
        return format(new StatFs(getSecondVolume().getPath()).getTotalBytes());
    }

    private static String format(long bytes) {
        // formatFileSize turns a byte count into a localized string with units, such as 1.5 GB.
        return Formatter.formatFileSize(ContextHolder.getContext(), bytes);
    }
}
