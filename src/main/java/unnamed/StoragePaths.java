/*
 * Builds the path of the app's private data folder: the internal files directory plus "/data".
 */
package unnamed;

/**
 * The app's own data folder (cover image, watermark).
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    public static String getAppDataDir() {
        // The path is built from the context's files directory; this method does not create the
        // folder.
        return ContextHolder.getContext().getFilesDir().getAbsolutePath() + "/data";
    }
}
