/*
 * Owns at most one MediaPlayer and the path it was created for. play resumes when the same path is
 * loaded, and otherwise releases the old player and prepares a new one synchronously. pause keeps
 * the player for a later resume, while stop and reset release it. Every state change, and the end
 * of a track, calls notifyDataSetChanged so rows can query isPlayingPath again.
 */
package unnamed;

import android.app.Activity;
import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plays one file of a media list at a time (the audio picker's preview) and redraws the list when
 * what plays changes.
 */
public class MediaPlayerHelper {
    public final Activity activity;
    public final RecyclerView.Adapter adapter;
    public MediaPlayer mediaPlayer;
    public String playingPath;

    public MediaPlayerHelper(Activity activity, RecyclerView.Adapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPlayingPath(String path) {
        // False while paused, even for the paused file, because isPlaying asks the player itself.
        return isPlaying() && path != null && path.equals(playingPath);
    }

    /** Plays the file, or resumes it when it is the one paused. */
    public void play(String path) {
        if (mediaPlayer != null && path.equals(playingPath)) {
            mediaPlayer.start();
        } else {
            reset();
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnCompletionListener(mp -> adapter.notifyDataSetChanged());
                // prepare blocks the calling thread until the file is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Set only after start succeeds, so a failed file never counts as loaded.
                playingPath = path;
            } catch (Exception e) {
                Logger.e(e);
                // Releases the half-built player so the next play starts fresh.
                reset();
                ToastUtils.show(com.minisoft.screenrecorder.R.string.error_this_audio_has_an_error);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void pause() {
        if (isPlaying()) mediaPlayer.pause();
        adapter.notifyDataSetChanged();
    }

    public void stop() {
        if (isPlaying()) mediaPlayer.stop();
        reset();
        adapter.notifyDataSetChanged();
    }

    /** Frees the player; nothing is playing afterwards. */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPath = null;
    }
}
