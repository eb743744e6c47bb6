/*
 * Wraps a platform MediaPlayer so the listeners receive this wrapper, and seeks go through to that
 * player.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * The player under IjkVideoView, as its listeners see it: a MediaPlayer of the host.
 */
public class VideoPlayer {
    public final MediaPlayer mediaPlayer;

    public VideoPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * MediaPlayer.seekTo takes an int of milliseconds, so the long position is narrowed by a cast.
     */
    public void seekTo(long position) {
        mediaPlayer.seekTo((int) position);
    }

    public interface OnPreparedListener {
        void onPrepared(VideoPlayer videoPlayer);
    }

    public interface OnErrorListener {
        boolean onError(VideoPlayer videoPlayer, int what, int extra);
    }
}
