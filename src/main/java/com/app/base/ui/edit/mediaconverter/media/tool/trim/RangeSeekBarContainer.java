/*
 * Keeps a RangeSeekBarTrim child and two ScrollableNumberPicker views in step, showing the start,
 * end and length of a trimmed range in milliseconds. onFinishInflate finds the child views, wires
 * the picker formatters and listeners, and registers cursorMoveListener and this container with
 * the seek bar. Cursor moves and range seeks write leftValue and rightValue, update picker values,
 * and shift picker bounds so each picker's limit stays 1000 ms away from the other side's value.
 * They also refresh the centre duration text. Tapping a picker selects the matching cursor, opens
 * a time dialog and notifies containerListener.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.trim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.ui.edit.mediaconverter.media.tool.toolview.wheel.TimePickerView;
import com.app.base.ui.widget.scrollablepicker.ScrollableNumberPicker;
import com.minisoft.screenrecorder.R;

import unnamed.DialogAction;
import unnamed.DialogBuilder;

/**
 * Container that hooks its RangeSeekBarTrim child and displays the selected
 * range in the start, end and duration views.
 */
public class RangeSeekBarContainer extends RelativeLayout implements
		RangeSeekBarTrim.OnRangeSeekListener {
	public RangeSeekBarTrim rangeSeekBar;
	public ScrollableNumberPicker minPicker;
	public TextView centerText;
	public ScrollableNumberPicker maxPicker;
	/**
	 * Latest start and end in milliseconds, written by the picker formatters, the cursor callbacks
	 * and onRangeSeek; the duration text is always computed from this pair.
	 */
	public long leftValue;
	public long rightValue;
	public ContainerListener containerListener;

	public RangeSeekBarContainer(final Context context) {
		this(context, null);
	}

	public RangeSeekBarContainer(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeSeekBarContainer(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scans direct children only and keeps the first RangeSeekBarTrim found; with none,
	 * rangeSeekBar stays null and onFinishInflate throws.
	 */
	private void getChildInLayout() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View childAt = getChildAt(i);
			if (childAt instanceof RangeSeekBarTrim) {
				rangeSeekBar = (RangeSeekBarTrim) childAt;
				return;
			}
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		getChildInLayout();
		minPicker = findViewById(R.id.rangebar_container_lefttext);
		centerText = findViewById(R.id.rangebar_container_centertext);
		maxPicker = findViewById(R.id.rangebar_container_righttext);
		// Formatting has side effects: each formatted value becomes leftValue, the duration is
		// refreshed, and maxPicker's floor is raised to leftValue + 1000 so the end cannot come
		// within a second of the start.
		minPicker.setOnFormatCustom(new ScrollableNumberPicker.ValueFormatter() {
			@Override
			public String format(long value) {
				RangeSeekBarContainer.this.leftValue = value;
				// Both ends are truncated to tenths before subtracting, e.g. right 5250 and left
				// 1190 give (52 - 11) * 100 = 4100, shown as "0:04.1".
				RangeSeekBarContainer.this.centerText.setText(formatTime((RangeSeekBarContainer.this.rightValue / 100 - RangeSeekBarContainer.this.leftValue / 100) * 100));
				RangeSeekBarContainer.this.maxPicker.setMinValue((int)(RangeSeekBarContainer.this.leftValue + 1000));
				return formatTime(value);
			}
		});

		maxPicker.setOnFormatCustom(new ScrollableNumberPicker.ValueFormatter() {
			@Override
			public String format(long value) {
				RangeSeekBarContainer.this.rightValue = value;
				RangeSeekBarContainer.this.centerText.setText(formatTime((RangeSeekBarContainer.this.rightValue / 100 - RangeSeekBarContainer.this.leftValue / 100) * 100));
				RangeSeekBarContainer.this.minPicker.setMaxValue((int)(RangeSeekBarContainer.this.rightValue - 1000));
				return formatTime(value);
			}
		});

		// Picker changes are pushed back to the seek bar cursors, closing the loop with
		// cursorMoveListener.
		minPicker.setListener((value) -> rangeSeekBar.setLeftCursorValue((int)value, false));
		maxPicker.setListener((value) -> rangeSeekBar.setRightCursorValue((int)value, false));
		// rangeSeekBar must exist before the click listeners and cursor listener below use it.
		if (rangeSeekBar == null) {
			throw new IllegalStateException("You should container convertTime RangeSeekBar");
		}

		initClickListeners();

		if (minPicker == null || centerText == null || maxPicker == null) {
			throw new IllegalStateException("You should container textview to display infos");
		}
		rangeSeekBar.addCursorMoveListener(cursorMoveListener);
		rangeSeekBar.setInteraction(this);
	}
	/**
	 * Each flag lets the first cursor callback for its side always copy the value into the picker;
	 * after that only user-driven moves do.
	 */
	public boolean leftPickerSynced = false;
	public boolean rightPickerSynced = false;


	public RangeSeekBarTrim.CursorMoveListener cursorMoveListener = new RangeSeekBarTrim.CursorMoveListener() {
		@Override
		public void onLeftCursorMoved(final RangeSeekBarTrim rangeSeekBar, final long leftValue, boolean fromUser) {
			RangeSeekBarContainer.this.leftValue = leftValue;
			if (RangeSeekBarContainer.this.rangeSeekBar != null) {
				// The end picker's ceiling follows the seek bar's maximum on every cursor move.
				maxPicker.setMaxValue(RangeSeekBarContainer.this.rangeSeekBar.getMax());
			}
			if(!leftPickerSynced || fromUser)
			{
				leftPickerSynced = true;
				minPicker.setValue(RangeSeekBarContainer.this.leftValue);
			}
			centerText.setText(formatTime((rightValue / 100 - RangeSeekBarContainer.this.leftValue / 100) * 100));
			// Same one-second gap rule as the left formatter.
			maxPicker.setMinValue((int)(RangeSeekBarContainer.this.leftValue + 1000));
		}

		@Override
		public void onRightCursorMoved(final RangeSeekBarTrim rangeSeekBar, final long rightValue, boolean fromUser) {
			RangeSeekBarContainer.this.rightValue = rightValue;
			if (RangeSeekBarContainer.this.rangeSeekBar != null) {
				maxPicker.setMaxValue(RangeSeekBarContainer.this.rangeSeekBar.getMax());
			}
			if(!rightPickerSynced || fromUser)
			{
				rightPickerSynced = true;
				maxPicker.setValue(RangeSeekBarContainer.this.rightValue);
			}

			centerText.setText(formatTime((RangeSeekBarContainer.this.rightValue / 100 - RangeSeekBarContainer.this.leftValue / 100) * 100));
			// Same one-second gap rule as the right formatter.
			minPicker.setMaxValue((int)(RangeSeekBarContainer.this.rightValue - 1000));
		}

	};


	@Override
	public void onRangeSeek(final int leftValue, final int rightValue) {
		// Only a side whose value changed gets its picker value and the opposite picker's bound
		// reset; the duration text is refreshed in all cases.
		if (RangeSeekBarContainer.this.leftValue != leftValue) {
			RangeSeekBarContainer.this.leftValue = leftValue;
			minPicker.setValue(leftValue);
			maxPicker.setMinValue((int)(this.leftValue + 1000));
		}

		if (RangeSeekBarContainer.this.rightValue != rightValue) {
			RangeSeekBarContainer.this.rightValue = rightValue;
			maxPicker.setValue(rightValue);
			minPicker.setMaxValue((int)(this.rightValue - 1000));
		}
		centerText.setText(formatTime((this.rightValue / 100 - this.leftValue / 100) * 100));
	}

	/**
	 * Formats a time in milliseconds as [hh:]m:ss.t
	 */
	public static String formatTime(long timeMs) {
		// Example: 3725300 ms gives hours 1, minutes 2, seconds 5, tenths 3, formatted as
		// "01:02:05.3"; 65000 ms has no hours and gives "1:05.0" with minutes unpadded.
		int hours = (int) (timeMs / 3600000L);
		int minutes = (int) (timeMs / 60000L) % 60;
		int seconds = (int) (timeMs / 1000L) % 60;
		int tenths = (int) (timeMs / 100L) % 10;
		StringBuilder builder = new StringBuilder();
		if (hours > 0) {
			if (hours < 10) {
				builder.append(0);
			}
			builder.append(hours);
			builder.append(':');
			if (minutes < 10) {
				builder.append(0);
			}
		}
		builder.append(minutes);
		builder.append(':');
		if (seconds < 10) {
			builder.append(0);
		}
		return builder.append(seconds).append('.').append(tenths).toString();
	}

	/**
	 * Called from onFinishInflate once the pickers are found. Each click bounds the dialog by the
	 * picker's current min and max, so the chosen time respects the one-second gap.
	 */
	public final void initClickListeners() {
		minPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				rangeSeekBar.setCursorStatus(RangeSeekBarTrim.CursorStatus.LEFT);
				showTimePicker(getContext(), getContext().getString(R.string.txt_from), minPicker.getValue(), minPicker.getMinValue(), minPicker.getMaxValue(), new TimeSetListener() {
					@Override
					public void onTimeSet(long time) {
						minPicker.setValue(time);
					}
				});
				if (containerListener != null) {
					// Fires as soon as the dialog is shown, not after a time is confirmed; true
					// marks the start picker.
					containerListener.onCursorSelected(true);
				}
			}
		});

		maxPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				rangeSeekBar.setCursorStatus(RangeSeekBarTrim.CursorStatus.RIGHT);
				showTimePicker(getContext(), getContext().getString(R.string.txt_to), maxPicker.getValue(), maxPicker.getMinValue(), maxPicker.getMaxValue(), new TimeSetListener() {
					@Override
					public void onTimeSet(long time) {
						maxPicker.setValue(time);
					}
				});
				if (containerListener != null) {
					containerListener.onCursorSelected(false);
				}
			}
		});
	}

	public void setRangeSeekBarContainerListener(final ContainerListener containerListener) {
		this.containerListener = containerListener;
	}

	/**
	 * Receives true when the start picker was tapped and false for the end picker.
	 */
	public interface ContainerListener {
		void onCursorSelected(boolean leftHasBeenSelected);
	}
	
	public interface TimeSetListener{
		void onTimeSet(long timeInMillis);
	}

	/**
	 * Inflates dialog_set_time and seeds its TimePickerView with the allowed range and current
	 * selection. The listener runs only on the positive button with the picker's current time;
	 * cancel changes nothing.
	 */
	public void showTimePicker(Context context, String title, long selected, long minTime, long maxTime, TimeSetListener listener){
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_set_time, null, false);
		TimePickerView timePicker = layout.findViewById(R.id.time_picker);
		timePicker.setTime(minTime, maxTime, selected);
		DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
		builder.title(title);
		builder.customView(layout, true);
		builder.positiveText(android.R.string.ok);
		builder.onPositive(new DialogBuilder.ButtonCallback() {
			@Override
			public void onClick(DialogBuilder dialog, DialogAction dialogInterface) {
				listener.onTimeSet(timePicker.getCurTime());
			}
		});
		builder.negativeText(android.R.string.cancel);
		builder.show();
	}
}
