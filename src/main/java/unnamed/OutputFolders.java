package unnamed;

/**
 * Where conversions go unless the settings name another folder: the recorder's video and audio
 * folders, which the converted lists show.
 */
public final class OutputFolders {
    public static String videoDir = MediaUtils.getRecorderDir();
    public static String audioDir = MediaUtils.getAudioRecorderDir();

    private OutputFolders() {
    }
}
