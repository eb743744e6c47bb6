/*
 * Plays the audio file named in the host's intent, with a round seek bar tied to the player.
 * initData fills the labels and share cards from the MediaFileInfo; onClick handles rename, play
 * or pause, delete, more, and the six share cards. The player is created on the first play and
 * released in onDestroyView. progressTicker moves the bar every 200 ms while audio plays, and the
 * bar's listener updates the time text and seeks when the user drags it. The bar's units are the
 * player's milliseconds.
 */
package com.app.base.ui.fragments;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.widget.CircularSeekBar;
import com.app.base.ui.widget.PlayPauseView;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.io.IOException;

import unnamed.Logger;
import unnamed.MediaFileInfo;
import unnamed.MediaUtils;
import unnamed.ScreenRecorderDialogs;
import unnamed.ToastUtils;

/**
 * Preview of an audio recording (the host's key_file_audio_model): play and pause with the played
 * time on the round bar, which also seeks; name, size and options (rename, share to an app,
 * delete, more: the share chooser).
 */
public class AudioPreviewFragment extends LBaseFragment {
    public CircularSeekBar circularSeekBar;
    public TextView currentTime;
    public AppCompatTextView fileName;
    public AppCompatTextView fileSize;
    public GridLayout gridLayout;
    public TextView maxTime;
    public PlayPauseView playPauseView;
    /**
     * Changes after a rename, so the delete, share, and player actions always use the current
     * path.
     */
    public String filePath;
    /**
     * Null until the first play, and again after a failed prepare or after onDestroyView.
     */
    public MediaPlayer player;

    /** Moves the bar and the time along while the audio plays. */
    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                circularSeekBar.setProgress(player.getCurrentPosition());
                // Reschedules itself only while the audio plays, so pausing or completion ends the
                // loop; play() starts it again.
                circularSeekBar.postDelayed(this, 200);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_audio;
    }

    @Override
    public void initData(Bundle bundle) {
        // The host must supply this extra, otherwise audio is null and the calls below fail.
        MediaFileInfo audio = (MediaFileInfo) activityRef.get().getIntent().getSerializableExtra("key_file_audio_model");
        filePath = audio.getPath();
        fileName.setText(audio.getName());
        fileSize.setText(MediaUtils.getFileSize(activityRef.get(), filePath));
        maxTime.setText(MediaUtils.formatDuration(audio.getDuration()));
        // Example: a 185000 ms duration makes the bar run 0 to 185000, and maxTime shows it
        // formatted.
        circularSeekBar.setMax((int) audio.getDuration());
        circularSeekBar.setOnSeekBarChangeListener((seekBar, progress, fromUser) -> {
            currentTime.setText(MediaUtils.formatDuration(progress));
            if (fromUser && player != null)
                player.seekTo(progress);
        });
        PreviewOptions.fillShareCards(activityRef.get(), "audio/*",
                view.findViewById(R.id.id_preview_screen_audio_gridlayout_option_share_1),
                view.findViewById(R.id.id_preview_screen_audio_gridlayout_option_share_2),
                view.findViewById(R.id.id_preview_screen_audio_gridlayout_option_share_3),
                view.findViewById(R.id.id_preview_screen_audio_gridlayout_option_share_4),
                view.findViewById(R.id.id_preview_screen_audio_gridlayout_option_share_5),
                view.findViewById(R.id.id_preview_screen_audio_gridlayout_option_share_6));
    }

    public void onClick(View view) {
        // Clicks that arrive after the fragment has left its activity are ignored, since the host
        // is needed below.
        if (!isAdded())
            return;
        final Activity host = activityRef.get();
        switch (view.getId()) {
            case R.id.id_preview_screen_audio_name:
                PreviewOptions.showRenameDialog(host, filePath, file -> {
                    filePath = file.getPath();
                    fileName.setText(file.getName());
                });
                break;
            case R.id.id_preview_screen_audio_play_pause_button:
                if (player != null && player.isPlaying())
                    pause();
                else
                    play();
                break;
            case R.id.id_preview_screen_audio_gridlayout_option_delete:
                // Stops playback before the delete dialog, so the file is not being played while
                // it may be removed.
                pause();
                ScreenRecorderDialogs.showDeleteDialog(host, true, filePath, dialog -> {
                    // The dialog has deleted the file: the preview has nothing left to play.
                    if (!new File(filePath).exists()) {
                        host.setResult(Activity.RESULT_OK);
                        host.finish();
                    }
                });
                break;
            case R.id.id_preview_screen_audio_gridlayout_option_more:
                // Hands the current path and the shown name over as an unstored MediaModels.
                MediaUtils.shareAudio(host, new MediaModels(filePath, fileName.getText().toString()));
                break;
            default:
                // share_1 .. share_6: the app that fillShareCards put on the card
                PreviewOptions.share(host, filePath, "audio/*", (ResolveInfo) view.getTag());
                break;
        }
    }

    public void play() {
        // The player is built lazily, so opening the preview does no audio setup until the first
        // play.
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(filePath);
                player.prepare();
            } catch (IOException | RuntimeException e) {
                Logger.e(e);
                // A player that failed to prepare is dropped, so the next play tries from the
                // start.
                player.release();
                player = null;
                ToastUtils.show(R.string.error_this_audio_has_an_error);
                return;
            }
            // At the end the button shows play again and the bar goes back to the start.
            player.setOnCompletionListener(mp -> {
                playPauseView.toggle();
                circularSeekBar.setProgress(0);
            });
            // Only for a new player: it starts where the bar stands, so a seek made before the
            // first play is kept.
            player.seekTo(circularSeekBar.getProgress());
        }
        player.start();
        // Flips the button to its playing state; pause and completion flip it back, and both only
        // run while playing.
        playPauseView.toggle();
        // Posted on the bar, so the ticker runs on the UI thread.
        circularSeekBar.post(progressTicker);
    }

    public void pause() {
        // Only when playing, so the button is never toggled out of step with the player.
        if (player != null && player.isPlaying()) {
            player.pause();
            playPauseView.toggle();
        }
    }

    @Override
    public void onPause() {
        // Playback stops whenever the fragment leaves the foreground.
        pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The ticker is removed before the player is released, so a pending tick cannot run on a
        // released player.
        circularSeekBar.removeCallbacks(progressTicker);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }
}
