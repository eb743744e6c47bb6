package unnamed;

import android.app.Activity;

import com.app.base.ui.widget.player.IjkVideoView;

/**
 * Plays the editor's preview of what the open tool has set (the provider's effects). Bare: it
 * plays the source from the start; the editor-tools issue (11) previews the effects.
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
        videoView.seekTo(0);
        videoView.start();
    }

    public void reset() {
        videoView.pause();
        videoView.seekTo(0);
    }

    public void release() {
        videoView.pause();
    }
}
