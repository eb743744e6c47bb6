/*
 * A compound view for choosing a start and end point in a music track on a RangeSeekBar and
 * previewing that slice with a MediaPlayer. Cursor events from the seek bar move the needle and
 * time labels, copy the cursor values into startPosition and endPosition, and report the range to
 * the listener. Playback runs togglePlayPause, then startPlayback, preparePlayer and
 * prepareSource, whose asynchronous prepared callback seeks to startPosition and starts. From then
 * on progressUpdater polls the player and stops it at endPosition. The prepared flag links these
 * steps: stopPlayer clears it so the next play prepares again, and setMusicSnippetInfo must run
 * first because togglePlayPause does nothing without a snippet.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.music.editaudio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.ui.edit.mediaconverter.media.tool.music.editaudio.RangeSeekBar.CursorStatus;
import com.minisoft.screenrecorder.R;

import unnamed.Logger;
import unnamed.MusicSnippet;
import unnamed.TimeFormat;

/**
 * Receives cursor events from its own RangeSeekBar and completion and error callbacks from the
 * MediaPlayer it owns.
 */
public class BGMRangePickView extends LinearLayout implements RangeSeekBar.OnCursorChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public Context context;
    public TextView  durationView, positionView;
    public ImageView playButton;
    public RangeSeekBar      rangeSeekBar;
    public OnRangeChangeListener rangeChangeListener;
    public TimeFormat labelFormat;
    /**
     * Created lazily in preparePlayer and reused across plays; release frees it and sets it back
     * to null.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the view, so
     * progress ticks run on that thread.
     */
    public Handler handler         = new Handler();
    public MusicSnippet musicSnippet;
    /**
     * Track length in milliseconds, also used as the seek bar maximum.
     */
    public long durationAudio;
    public float            volume        = 0.5f;
    /**
     * Bounds of the preview in milliseconds, copied from the cursors only when a cursor is
     * released, or from the snippet.
     */
    public long startPosition = 0, endPosition = 0;
    /**
     * Set from prepareSource's return value, so it becomes true once asynchronous preparation has
     * started, before onPrepared fires.
     */
    public boolean          prepared      = false;
    /**
     * Reschedules itself while the position is below endPosition. With start 10000 and end 15000,
     * ticks come about every 500 ms, and the first tick at or past 15000 stops the player, so
     * playback can run up to about 500 ms past the end.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            int currentPosition;
            try {
                if (mediaPlayer != null && context != null) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                    if (currentPosition >= endPosition) {
                        stopPlayer();
                        return;
                    }
                    scheduleProgress();
                    positionView.setText(labelFormat.format(currentPosition));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Counts tolerated -38 errors for the current source; prepareSource resets it to zero.
     */
    public int errorRetryCount;

    public BGMRangePickView(Context context) {
        this(context, null);
    }

    public BGMRangePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGMRangePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view, then wires the seek bar's label format and cursor
     * listener and the play button toggle.
     */
    public final void initViews() {
        this.context = getContext();
        inflate(getContext(), R.layout.layout_video_edit_bgm_range_pick_view, this);
        this.playButton = findViewById(R.id.play_btn);
        this.positionView = findViewById(R.id.cur_position);
        this.rangeSeekBar = findViewById(R.id.range_seek);
        this.durationView = findViewById(R.id.duration);
        this.labelFormat = new TimeFormat(TimeFormat.TimeUnit.MS);
        this.rangeSeekBar.setLabelFormat(this.labelFormat);
        this.rangeSeekBar.setEnabled(true);
        this.rangeSeekBar.addOnCursorChangeListener(this);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
    }

    public OnRangeChangeListener getRangeChangeListener() {
        return this.rangeChangeListener;
    }

    public long getDurationAudio() {
        return this.durationAudio;
    }

    /**
     * Reads the live cursor, which can differ from endPosition while a drag is in progress.
     */
    public int getEnd() {
        return this.rangeSeekBar.getRightCursorValue();
    }

    /**
     * Reads the live cursor, which can differ from startPosition while a drag is in progress.
     */
    public int getStart() {
        return this.rangeSeekBar.getLeftCursorValue();
    }

    public boolean isPlaying() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        updatePlayIcon();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        updatePlayIcon();
        // Error -38 is tolerated up to three times before the player is released
        if (this.errorRetryCount == 3 || what != -38) {
            release();
            Toast.makeText(this.context, R.string.error_this_audio_has_an_error, Toast.LENGTH_SHORT)
                    .show();
            return true;
        }
        if (what == -38) {
            this.errorRetryCount++;
        }
        return false;
    }

    @Override
    public void onCursorReleased(RangeSeekBar rangeSeekBar, CursorStatus cursorStatus) {
        int left = rangeSeekBar.getLeftCursorValue();
        int right = rangeSeekBar.getRightCursorValue();
        if (CursorStatus.LEFT.equals(cursorStatus)) {
            updatePosition(left, this.durationAudio);
        } else if (CursorStatus.RIGHT.equals(cursorStatus)) {
            updatePosition(rangeSeekBar.getNeedleCursorValue(), this.durationAudio);
        }
        startPosition = left;
        endPosition = right;
        if (this.rangeChangeListener != null) {
            this.rangeChangeListener.onRangeChange(left, right);
        }
    }

    @Override
    public void onCursorValueChanged(RangeSeekBar rangeSeekBar, CursorStatus cursorStatus, int needleValue, boolean isCursor) {
        // Only movements flagged as cursor drags move the needle and label.
        if (isCursor) {
            updatePosition(needleValue, this.durationAudio);
        }
    }

    @Override
    public void onCursorSelected(RangeSeekBar rangeSeekBar, CursorStatus cursorStatus) {
        // Any drag of a cursor ends the preview. The next play prepares the player again, because
        // stopPlayer clears prepared.
        stopPlayer();
        if (cursorStatus.equals(CursorStatus.LEFT)) {
            updatePlayIcon();
        }
    }

    /**
     * Stops playback, then frees the native player, so the next play builds a new MediaPlayer.
     */
    public void release() {
        try {
            stopPlayer();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRangeChangeListener(OnRangeChangeListener rangeChangeListener) {
        this.rangeChangeListener = rangeChangeListener;
    }

    /**
     * Also sets the seek bar's maximum, so cursor values stay within the track.
     */
    public void setDurationAudio(long durationAudio) {
        this.durationAudio = durationAudio;
        this.rangeSeekBar.setMax(durationAudio);
    }

    /**
     * The track length comes from trackStart. A clipEnd of zero or less means the whole track:
     * with trackStart 180000 and clipEnd 0, clipEnd is rewritten on the snippet to 180000 and the
     * range becomes clipStart to 180000.
     */
    public void setMusicSnippetInfo(MusicSnippet musicSnippet) {
        this.musicSnippet = musicSnippet;
        startPosition = musicSnippet.clipStart;
        setDurationAudio(musicSnippet.trackStart);
        if (this.musicSnippet.clipEnd <= 0) {
            this.musicSnippet.clipEnd = musicSnippet.trackStart;
        }
        endPosition = musicSnippet.clipEnd;
        setRange(new Pair(Integer.valueOf((int) this.startPosition), Integer.valueOf((int) this.endPosition)));
    }

    /**
     * Moves the cursors and needle on the main thread, but does not change startPosition or
     * endPosition.
     */
    public void setRange(final Pair<Integer, Integer> range) {
        runOnMainThread(new Runnable() {
            public void run() {
                if (range != null && rangeSeekBar != null) {
                    rangeSeekBar.setLeftCursorValue(range.first);
                    rangeSeekBar.setRightCursorValue(range.second);
                    rangeSeekBar.postInvalidate();
                    updatePosition(range.first, durationAudio);
                }
            }
        });
    }

    /**
     * The stored value is also applied on each later start, so it survives a fresh prepare.
     */
    public void setVolume(float v) {
        this.volume = v;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(v, v);
        }
    }

    public boolean startPlayback() {
        requestAudioFocus();
        // An empty range, such as 0 to 0 before any snippet is set, refuses to play.
        if (startPosition == endPosition) {
            return false;
        }
        try {
            // Only a player already prepared (paused) starts here; a new one starts in onPrepared.
            boolean resume = mediaPlayer != null && prepared;
            preparePlayer();
            if (resume) {
                mediaPlayer.setVolume(this.volume, this.volume);
                mediaPlayer.start();
                scheduleProgress();
                updatePlayIcon();
                return true;
            }
            // For a fresh player this is true as soon as preparation has begun; the actual start
            // comes later in onPrepared.
            return prepared;
        } catch (Exception e) {
            Logger.log(e);
            return false;
        }
    }

    public void togglePlayPause() {
        if (this.musicSnippet == null) {
            return;
        }
        if (isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * prepared stays true, so the next startPlayback resumes from the paused position instead of
     * seeking back to the start. Pausing a player in a state that rejects pause throws
     * IllegalStateException and returns false.
     */
    public boolean pausePlayback() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
            removeProgressCallbacks();
            updatePlayIcon();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Does nothing while a prepared player exists, so calling it again during playback does not
     * restart anything.
     */
    public final void preparePlayer() {
        if (this.musicSnippet != null && (this.mediaPlayer == null || !this.prepared)) {
            try {
                // The player of an earlier play is reused; prepareSource resets it.
                if (this.mediaPlayer == null) this.mediaPlayer = new MediaPlayer();
                this.prepared = prepareSource(this.mediaPlayer, this.musicSnippet.path);
                this.mediaPlayer.setWakeMode(getContext(), PowerManager.PARTIAL_WAKE_LOCK);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * reset returns the player to the idle state whatever state it was in, which setDataSource
     * needs; the listeners are attached again on every prepare.
     */
    public final boolean prepareSource(MediaPlayer mediaPlayer, String path) {
        if (this.context == null) {
            return false;
        }
        try {
            this.errorRetryCount = 0;
            mediaPlayer.reset();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.seekTo((int) startPosition);
                    mp.setVolume(volume, volume);
                    mp.start();
                    scheduleProgress();
                    updatePlayIcon();
                }
            });
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Content URIs need the Context-based overload, while plain file paths go straight to
            // the string overload.
            if (path.startsWith("content://")) {
                mediaPlayer.setDataSource(this.context, Uri.parse(path));
            } else {
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            // Shows the start time at once, before asynchronous preparation finishes.
            this.positionView.setText(this.labelFormat.format(Long.valueOf(this.startPosition)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void requestAudioFocus() {
        getAudioManager()
                .requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public AudioManager audioManager;

    /**
     * Looked up once and cached on first use.
     */
    private AudioManager getAudioManager() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return this.audioManager;
    }

    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // Only a lasting loss of focus pauses playback. Every other change is ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pausePlayback();
            }
        }
    };

    /**
     * The 500 ms delay sets how often the label updates and how closely playback stops at
     * endPosition.
     */
    public final void scheduleProgress() {
        this.handler.postDelayed(this.progressUpdater, 500);
    }

    public final void removeProgressCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(this.progressUpdater);
        }
    }

    /**
     * Checks isPlaying when the runnable runs, not when it is queued, so the icon shows the
     * player's state at that moment.
     */
    public final void updatePlayIcon() {
        runOnMainThread(new Runnable() {
            public void run() {
                if (playButton != null) {
                    if (isPlaying()) {
                        playButton.setImageResource(R.drawable.bgm_pause_selector);
                    } else {
                        playButton.setImageResource(R.drawable.bgm_play_selector);
                    }
                }
            }
        });
    }

    /**
     * The position label changes only when start equals the left cursor value. A needle moved by
     * the right cursor leaves the label alone, while the duration label is always refreshed.
     */
    public final void updatePosition(final int start, final long duration) {
        runOnMainThread(new Runnable() {
            public void run() {
                if (durationView == null || positionView == null) {
                    return;
                }
                if (rangeSeekBar != null && rangeSeekBar.getLeftCursorValue() == start) {
                    positionView.setText(labelFormat.format(Integer.valueOf(start)));
                }
                durationView.setText(labelFormat.format(duration));
                rangeSeekBar.setNeedleValue(start, true);
                rangeSeekBar.invalidate();
            }
        });
    }

    /**
     * Runs the code inline on the main thread, or otherwise queues it with View.post, so callers
     * on any thread can touch the views.
     */
    public final void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper()
                .equals(Looper.myLooper())) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Clearing prepared before anything else means the next startPlayback goes through a full
     * prepareSource and seeks back to startPosition.
     */
    public final void stopPlayer() {
        this.prepared = false;
        removeProgressCallbacks();
        // A paused player is not stopped or reset here. Clearing prepared still makes the next
        // play prepare it again.
        if (isPlaying()) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
        }
        updatePlayIcon();
    }

    /**
     * Called on every cursor release with the left and right cursor values in milliseconds.
     */
    public interface OnRangeChangeListener {
        void onRangeChange(int start, int end);
    }
}
