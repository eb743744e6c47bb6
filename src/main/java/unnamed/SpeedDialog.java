/*
 * Shows a dialog for picking a playback speed from 0.5x to 2x and a start/end time pair, and
 * reports the choice to a listener. newInstance packs the values into the fragment arguments, and
 * onCreate unpacks the flag and the three times. onCreateView inflates and wires the views, and
 * onViewCreated fills them and maps speed onto a 0..100 seek bar through speedToProgress and
 * speedFromProgress. The listener is kept only in a field, not in the arguments, so both click
 * handlers check it for null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.base.ui.edit.mediaconverter.media.tool.toolview.wheel.TimePickerView;
import com.minisoft.screenrecorder.R;

public class SpeedDialog extends BaseDialogFragment {

    public TextView titleView;
    public TextView minSpeedView;
    public TextView maxSpeedView;
    public TextView curSpeedView;
    public SeekBar speedSeekBar;
    public TextView negButton;
    public View posButton;
    public TimePickerView startTimePicker, endTimePicker;

    public boolean inRangeSpeed;
    public long startTime, endTime, curTime;
    public SpeedListener listener;

    public interface SpeedListener {

        void onConfirm(long startTime, long endTime, float speed);

        void onDelete(long time);
    }

    public static SpeedDialog newInstance(
            boolean inRangeSpeed,
            float speed,
            long startTime,
            long endTime,
            long curTime,
            SpeedListener listener
    ) {
        String timeInfo = startTime + " : " + endTime + " : " + curTime;
        SpeedDialog f = new SpeedDialog();
        Bundle args = new Bundle();
        // These key strings must match the ones read back in onCreate and onViewCreated. SPEED is
        // only read in onViewCreated, not in onCreate.
        args.putBoolean("IN_RANGER_SPEED", inRangeSpeed);
        args.putFloat("SPEED", speed);
        args.putLong("START_TIME", startTime);
        args.putLong("END_TIME", endTime);
        args.putLong("CUR_TIME", curTime);
        f.listener = listener;
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // With no arguments the fields keep their defaults: false and 0.
        if (args != null) {
            inRangeSpeed = args.getBoolean("IN_RANGER_SPEED");
            startTime = args.getLong("START_TIME");
            endTime = args.getLong("END_TIME");
            curTime = args.getLong("CUR_TIME");
        }
    }

    public final void bindViews(View v) {
        titleView = v.findViewById(R.id.speed_dialog_title);
        speedSeekBar = v.findViewById(R.id.speed_seek_bar);
        minSpeedView = v.findViewById(R.id.min_speed);
        maxSpeedView = v.findViewById(R.id.max_speed);
        curSpeedView = v.findViewById(R.id.cur_speed);
        startTimePicker = v.findViewById(R.id.start_time_picker);
        endTimePicker = v.findViewById(R.id.end_time_picker);
        negButton = v.findViewById(R.id.neg_btn);
        posButton = v.findViewById(R.id.pos_btn);

        // The positive button goes through onConfirmClicked, which validates the times. The
        // negative button always goes through onDeleteClicked, whatever label it shows.
        posButton.setOnClickListener(v1 -> onConfirmClicked());
        negButton.setOnClickListener(v1 -> onDeleteClicked());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment attaches the returned view itself.
        View v = inflater.inflate(R.layout.dialog_edit_speed, container, false);
        bindViews(v);

        return v;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        minSpeedView.setText(String.format("%.2fx", .5f));
        maxSpeedView.setText(String.format("%.2fx", 2f));
        // 100 is the top of the range that speedToProgress produces, so progress 50 sits at 1x.
        speedSeekBar.setMax(100);

        // Only the label changes here. Under either label, a click still calls the listener's
        // onDelete with curTime.
        if (!inRangeSpeed) {
            negButton.setText(android.R.string.cancel);
        } else {
            negButton.setText(com.google.android.utils.R.string.abc_delete);
        }

        float speed = 1;
        if (getArguments() != null)
            speed = getArguments().getFloat("SPEED", 1);
        curSpeedView.setText(String.format("%.2fx", speed));
        speedSeekBar.setProgress(speedToProgress(speed));

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the speed for the current thumb position, e.g. progress 25 shows "0.75x".
                curSpeedView.setText(String.format("%.2fx", speedFromProgress(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        startTimePicker.setTime(startTime, endTime, curTime);
        endTimePicker.setTime(startTime, endTime, endTime);
    }

    public final void onDeleteClicked() {
        if (listener != null) {
            listener.onDelete(curTime);
        }
        // The dialog is dismissed even when there is no listener.
        dismissDialog();
    }

    public final void onConfirmClicked() {
        // These overwrite the fields set in onCreate, so a rejected attempt still leaves the
        // picker values stored.
        startTime = startTimePicker.getCurTime();
        endTime = endTimePicker.getCurTime();
        // The end must lie more than 100 past the start. With start 1000, an end of 1100 is
        // rejected and 1101 is accepted.
        if (startTime + 100 >= endTime) {
            ToastUtils.show(getContext().getString(R.string.error_start_time_must_less_than_end));
            return;
        }
        // Dismissal happens only inside this check, so with a null listener the dialog stays open.
        if (listener != null) {
            listener.onConfirm(startTime, endTime, speedFromProgress(speedSeekBar.getProgress()));
            dismissDialog();
        }
    }

    // Maps 0.5x..1x onto progress 0..50 and 1x..2x onto progress 50..100.
    public final int speedToProgress(float speed) {
        // Clamps out-of-range input first: 3 becomes 2 (progress 100), and 0.2 becomes 0.5
        // (progress 0).
        speed = Math.max(Math.min(2f, speed), .5f);
        if (speed == 1) return 50;
        if (speed < 1) {
            // Gives 0.75 to 25. The cast truncates, so a result of 25.9 becomes 25.
            return (int) (100 * (speed - .5));
        }
        // Gives 1.5 to 75 and 2 to 100.
        return (int) (50 * speed);
    }

    // Inverse of speedToProgress.
    public final float speedFromProgress(int progress) {
        // Clamps to the seek bar range, so out-of-range progress gives 0.5x or 2x.
        progress = Math.max(Math.min(100, progress), 0);
        float percent = progress / 100f;
        if (percent == .5f) return 1F;
        // The lower half is linear from 0.5x: progress 20 gives 0.7.
        if (percent < .5f) return percent + .5f;
        // The upper half doubles the fraction: progress 80 gives 1.6, and 100 gives 2.
        return percent * 2f;
    }
}
