/*
 * Stacks a VideoView and a thumbnail ImageView in this frame and forwards the VideoView's prepare,
 * error and completion callbacks to the listeners set here. start and pause drive the VideoView, a
 * self-reposting position ticker and the PlayerListener together. Each prepare makes a fresh
 * VideoPlayer wrapper. The previous and next flags reach only the controller given to
 * setMediaController, so that must be set first.
 */
package com.app.base.ui.widget.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import unnamed.ActionListenerHost;
import unnamed.PlayerListener;
import unnamed.VideoPlayer;

/**
 * The app's player view on the host's VideoView (android.media.MediaPlayer underneath): a video
 * surface with a thumbnail image over it (shown for audio, and for video until it plays), the
 * MediaPlayer handed to the listeners as a VideoPlayer, the video size reported to the ratio
 * listener, and the playback told to a PlayerListener (start, pause, end, the position every
 * 100 ms while playing, seeks).
 */
public class IjkVideoView extends FrameLayout {
    private final VideoView videoView;
    private final ImageView imvThumb;
    private AndroidMediaController mediaController;
    private ActionListenerHost.OnActionListener ratioListener;
    private VideoPlayer.OnPreparedListener preparedListener;
    private VideoPlayer.OnErrorListener errorListener;
    private PlayerListener playerListener;
    private VideoPlayer player;
    private boolean audioOnly;
    private boolean looping;
    private int videoWidth, videoHeight;

    /**
     * The ticker reposts itself every 100 ms only while the video plays, so it stops by itself
     * once playback pauses or ends.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (playerListener != null && videoView.isPlaying()) {
                playerListener.onProgress(videoView.getCurrentPosition());
            }
            if (videoView.isPlaying()) postDelayed(this, 100);
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        imvThumb = new ImageView(context);
        imvThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The thumbnail is added after the video, so it lies on top of it.
        addView(imvThumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            // A new wrapper is made on every prepare and kept for the error callback.
            player = new VideoPlayer(mp);
            // updated compares against the previous size before that size is overwritten. For
            // example, the first prepare of a 1920x1080 file after 0x0 gives true, and a second
            // prepare of the same file gives false.
            boolean updated = mp.getVideoWidth() != videoWidth || mp.getVideoHeight() != videoHeight;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (preparedListener != null) preparedListener.onPrepared(player);
            if (playerListener != null) playerListener.onDurationChanged(mp.getDuration());
            if (ratioListener != null) ratioListener.onAspectRatioUpdated(videoWidth, videoHeight, updated);
        });
        videoView.setOnErrorListener((mp, what, extra) ->
                errorListener != null && errorListener.onError(player != null ? player : new VideoPlayer(mp), what, extra));
        videoView.setOnCompletionListener(mp -> {
            // Completion stops the ticker and reports the end before any loop restart, so with
            // looping the listener sees complete and then start again.
            removeCallbacks(progressTicker);
            if (playerListener != null) {
                playerListener.onPlayStateChanged(false);
                playerListener.onComplete();
            }
            if (looping) start();
        });
    }

    /** The view the video is drawn in. */
    public RenderView getRenderView() {
        // Each call returns a new RenderView, but every one of them gives the same VideoView.
        return () -> videoView;
    }

    public ImageView getImvThumb() {
        return imvThumb;
    }

    public void setRatioListener(ActionListenerHost.OnActionListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    /** False leaves other apps' sound playing (API 26+); true, the default, takes audio focus. */
    public void setHandleAudioFocus(boolean handle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below API 26 this does nothing, so focus handling stays as VideoView's default.
            videoView.setAudioFocusRequest(handle ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_NONE);
        }
    }

    public void setOnPreparedListener(VideoPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnErrorListener(VideoPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * audioOnly shows the thumbnail (album art) for the whole playback; showVideo hides it once the
     * video plays; looping repeats the file.
     */
    public void setMediaMode(boolean audioOnly, boolean showVideo, boolean looping) {
        // Example: audioOnly false with showVideo false still keeps the thumbnail, since start
        // hides it only when this flag is false. The thumbnail is made visible again on every
        // call.
        this.audioOnly = audioOnly || !showVideo;
        imvThumb.setVisibility(View.VISIBLE);
        this.looping = looping;
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void setMediaController(AndroidMediaController controller) {
        this.mediaController = controller;
        // The controller is kept as well, because setCanPrev and setCanNext reach it only through
        // this field. Before this call they do nothing.
        videoView.setMediaController(controller);
    }

    public void setCanPrev(boolean canPrev) {
        if (mediaController != null) mediaController.setCanPrev(canPrev);
    }

    public void setCanNext(boolean canNext) {
        if (mediaController != null) mediaController.setCanNext(canNext);
    }

    /** The box the video is drawn in, centred in this view; a side not known yet (0) fills the view. */
    public void setVideoViewSize(int width, int height) {
        // The cast holds because the constructor added the VideoView to this frame with
        // FrameLayout params.
        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        params.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(params);
    }

    public void start() {
        if (!audioOnly) imvThumb.setVisibility(View.GONE);
        videoView.start();
        // Any pending tick is removed before posting, so repeated start calls never run two
        // tickers at once.
        removeCallbacks(progressTicker);
        post(progressTicker);
        if (playerListener != null) {
            playerListener.onStart();
            playerListener.onPlayStateChanged(true);
        }
    }

    public void pause() {
        videoView.pause();
        removeCallbacks(progressTicker);
        if (playerListener != null) {
            playerListener.onPause();
            playerListener.onPlayStateChanged(false);
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void seekTo(int position) {
        // This seek does not notify the player listener; the overload below does.
        videoView.seekTo(position);
    }

    /** Seeks and tells the player listener, with the listener that asked for it. */
    public void seekTo(long position, PlayerListener source) {
        // The long position is narrowed to int for VideoView.
        videoView.seekTo((int) position);
        if (playerListener != null) playerListener.onSeekTo(position, source);
    }

    /** Picks the playback up again after the screen was left (the surface is made anew). */
    public void resume() {
        videoView.resume();
    }

    public void resumeVideo() {
        resume();
    }

    /** Stops and frees the player; clearTarget also drops the file, so nothing plays any more. */
    public void release(boolean clearTarget) {
        removeCallbacks(progressTicker);
        // stopPlayback ends playback and drops the file, while suspend frees the player but keeps
        // the file for resume.
        if (clearTarget) videoView.stopPlayback();
        else videoView.suspend();
    }

    public interface RenderView {
        View getView();
    }
}
