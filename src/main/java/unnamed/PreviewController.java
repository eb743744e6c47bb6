/*
 * Drives the given IjkVideoView directly. startPreview rewinds and plays, reset pauses and
 * rewinds, and release only pauses.
 */
package unnamed;

import android.app.Activity;

import com.app.base.ui.widget.player.IjkVideoView;

/**
 * Plays the editor's preview for the open tool (the provider gives the tool's effects). It is
 * started only as the background-music tool opens, before any music is set, so it plays the
 * source from the start.
 */
public class PreviewController {
    public final Activity activity;
    public final Provider provider;
    public final IjkVideoView videoView;

    public PreviewController(Activity activity, Provider provider, IjkVideoView videoView) {
        this.activity = activity;
        this.provider = provider;
        this.videoView = videoView;
    }

    public void startPreview() {
        // The seek comes before start, so playback begins at 0 even after earlier viewing.
        videoView.seekTo(0);
        videoView.start();
    }

    public void reset() {
        videoView.pause();
        videoView.seekTo(0);
    }

    public void release() {
        // Unlike reset, this leaves the position where playback stopped.
        videoView.pause();
    }
}
