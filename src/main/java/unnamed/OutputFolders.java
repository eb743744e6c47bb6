/*
 * Both folders go through File.getPath, whose normalised form drops a trailing separator. The
 * class only has static methods and cannot be instantiated.
 */
package unnamed;

import java.io.File;

/**
 * Where conversions go unless the settings name another folder: the recorder's video and audio
 * folders, which the converted lists show. Read on each use, so they follow the storage location
 * setting; without a trailing separator, so paths joined to them are the ones the lists find.
 */
public final class OutputFolders {
    public static String videoDir() {
        return new File(MediaUtils.getRecorderDir()).getPath();
    }

    public static String audioDir() {
        return new File(MediaUtils.getAudioRecorderDir()).getPath();
    }

    private OutputFolders() {
    }
}
