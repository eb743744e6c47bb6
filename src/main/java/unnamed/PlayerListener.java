/*
 * The first six methods must be written by every implementer. onProgressChanged and
 * onDurationChanged have empty defaults, so implementers override them only when needed.
 */
package unnamed;

/**
 * Hears the playback of IjkVideoView: start, pause, end, play state, position while playing and
 * seeks (with the listener that asked for the seek).
 */
public interface PlayerListener {
    void onStart();

    void onPause();

    void onComplete();

    void onPlayStateChanged(boolean playing);

    void onProgress(long position);

    /**
     * The second argument is the listener that asked for the seek.
     */
    void onSeekTo(long position, PlayerListener listener);

    default void onProgressChanged(long position, PlaybackState state) {
    }

    default void onDurationChanged(long duration) {
    }
}
