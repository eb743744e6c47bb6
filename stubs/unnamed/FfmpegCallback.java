package unnamed;

/**
 * Stand-in for the ffmpeg runner library's response handler (see FfmpegExecutor): told when a run
 * starts, each console line while it runs, the whole console text on success (exit code 0) or
 * failure, and when it has finished.
 */
public interface FfmpegCallback {
    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
