package com.app.base.ui.fragments;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.base.ui.widget.CircularSeekBar;
import com.app.base.ui.widget.PlayPauseView;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * Preview of an audio recording: play and pause with its times, name, size and options (rename,
 * share, delete, more). Bare: issue 9 plays it and gives the options their work.
 */
public class AudioPreviewFragment extends LBaseFragment {
    public CircularSeekBar circularSeekBar;
    public TextView currentTime;
    public AppCompatTextView fileName;
    public AppCompatTextView fileSize;
    public GridLayout gridLayout;
    public TextView maxTime;
    public PlayPauseView playPauseView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_audio;
    }

    public void onClick(View view) {
    }
}
