package unnamed;

/**
 * Stand-in for the ffmpeg runner library's running task (see FfmpegExecutor): one ffmpeg child
 * process; cancel() kills it, and its handler hears nothing more.
 */
public class FfmpegTask {
    public volatile Process process;
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
