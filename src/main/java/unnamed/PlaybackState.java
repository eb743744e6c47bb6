/*
 * Passed alongside the position, so one callback covers both.
 */
package unnamed;

/**
 * The play state that PlayerListener.onProgressChanged reports.
 */
public enum PlaybackState {
    PLAYING, PAUSED, COMPLETED
}
