/*
 * Dialog for editing one music snippet: its clip range, two volumes and loop flag. The snippet
 * arrives as a parcelable argument and must be present, or onCreate throws. Views are bound in
 * onCreateView and seeded from the snippet in onViewCreated; after that the range picker's
 * callback keeps startTime and endTime current. Confirm passes the range, the volumes scaled from
 * the seek bars and the loop state to the listener. Pause and resume stop and restart the picker's
 * playback.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.app.base.ui.edit.mediaconverter.media.tool.music.editaudio.BGMRangePickView;
import com.minisoft.screenrecorder.R;

public class SnippetEditDialog extends BaseDialogFragment {

    public long startTime = 0;
    public long endTime = 0;

    public interface EditListener {
        void onCancel();

        void onConfirm(int startTime, int endTime, float musicVolume, float audioVolume, boolean isLoop);
    }


    public TextView titleView;
    public TextView positionView;
    public BGMRangePickView rangePickView;
    public SeekBar musicSeekBar;
    public SeekBar audioSeekBar;
    public SwitchCompat loopSwitch;

    public EditListener listener;

    public MusicSnippet snippet;

    public TimeFormat timeFormatter;

    /**
     * Records whether the picker was playing at onPause, so onResume restarts only playback that
     * was running.
     */
    public boolean wasPlaying = false;

    public static SnippetEditDialog newInstance(MusicSnippet snippet) {
        SnippetEditDialog dialog = new SnippetEditDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_MUSIC_SNIPPET_OBJECT", snippet);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("ARG_MUSIC_SNIPPET_OBJECT")) {
            snippet = arguments.getParcelable("ARG_MUSIC_SNIPPET_OBJECT");
        } else {
            // A dialog built without newInstance, or with the argument missing, fails here rather
            // than later on a null snippet.
            throw new NullPointerException("missing param");
        }

        timeFormatter = new TimeFormat(TimeFormat.TimeUnit.MS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.layout_bgm_edit_audio, container, false);

        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Seeded from the snippet, once the range picker has set an unset end to the audio's
        // length, then updated by the range picker callback. confirmClicked reads these fields.
        rangePickView.setMusicSnippetInfo(snippet);
        startTime = snippet.clipStart;
        endTime = snippet.clipEnd;

        loopSwitch.setChecked(snippet.loop);

        rangePickView.setRangeChangeListener((start, end) -> {
            startTime = start;
            endTime = end;
        });

        // Snippet volumes run from 0 to 2 and map to progress as half the volume in percent: 1.0
        // gives 50 and 2.0 gives 100. confirmClicked reverses this. The left volume feeds the
        // music bar and the right volume the audio bar.
        int musicProgress = (int) ((snippet.volumeLeft / 2) * 100);
        int audioProgress = (int) ((snippet.volumeRight / 2) * 100);

        musicSeekBar.setProgress(musicProgress);
        audioSeekBar.setProgress(audioProgress);

        titleView.setText(snippet.title);


        String positionLabel = getString(R.string.lbl_position);
        String startTimeStr = timeFormatter.format(snippet.timelineStart);
        String endTimeStr = timeFormatter.format(snippet.timelineEnd);

        positionView.setText(positionLabel + " " + startTimeStr + " - " + endTimeStr);

        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the music bar drives the picker's preview volume, as progress divided by
                // 100, e.g. 50 gives 0.5. The audio bar has no listener and is read only on
                // confirm.
                float value = (float) progress / 100;
                if (rangePickView != null) {
                    rangePickView.setVolume(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Widens the window to full screen width once the dialog exists; when getDialogOrNull
        // returns null or there is no window, the layout is left as it is.
        Dialog dialog = getDialogOrNull();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public final void bindViews(View rootView) {

        titleView = rootView.findViewById(R.id.tv_music_title);
        positionView = rootView.findViewById(R.id.tv_music_position);
        rangePickView = rootView.findViewById(R.id.bgm_range_panel);
        musicSeekBar = rootView.findViewById(R.id.bgm_music_seekbar);
        audioSeekBar = rootView.findViewById(R.id.bgm_audio_seekbar);
        loopSwitch = rootView.findViewById(R.id.bgm_loop_switch);

        // Both buttons act only through the listener: with no listener set, cancel does nothing,
        // not even dismiss.
        rootView.findViewById(R.id.neg_btn).setOnClickListener(v ->
                cancelClicked());
        rootView.findViewById(R.id.pos_btn).setOnClickListener(v ->
                confirmClicked());

    }

    public final void cancelClicked() {
        if (listener != null) {
            dismissDialog();
            listener.onCancel();
        }
    }

    public final void confirmClicked() {

        // An empty range is refused with a toast and the dialog stays open; this check runs even
        // when no listener is set.
        if (startTime == endTime) {
            ToastUtils.show(getString(R.string.msg_alert_music_start_end_time_equal));
            return;
        }

        if (listener != null) {

            // Converts progress back to a 0 to 2 volume: 50 gives 1.0 and 100 gives 2.0.
            float musicVolume = ((float) musicSeekBar.getProgress() * 2) / 100;
            float audioVolume = ((float) audioSeekBar.getProgress() * 2) / 100;

            dismissDialog();
            // The dialog is dismissed before the listener is called, and the long times are
            // narrowed to int here.
            listener.onConfirm((int) startTime, (int) endTime, musicVolume, audioVolume, loopSwitch.isChecked());

        }
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (rangePickView != null) {
            // The picker may be null if the view was never created, so it is released only when
            // bound.
            rangePickView.release();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (rangePickView != null) {
            wasPlaying = rangePickView.isPlaying();
            rangePickView.pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            if (rangePickView != null) {
                rangePickView.startPlayback();
            }
        }
    }
}
