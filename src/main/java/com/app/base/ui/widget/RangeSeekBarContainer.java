/*
 * Shows the range chosen on its child RangeSeekBar as three texts: the left cursor's time, the
 * right cursor's time and the length between them. onFinishInflate must run first, because it
 * finds the bar and the text views, then registers rangeListener for each drag step and itself as
 * the Interaction for the end of a drag. Both paths format times in milliseconds, cut down to
 * whole tenths of a second. Clicking the left or right text selects that cursor on the bar and
 * tells the ContainerListener.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minisoft.screenrecorder.R;

public class RangeSeekBarContainer extends RelativeLayout implements RangeSeekBar.Interaction {
	public TextView leftText;
	public TextView centerText;
	public TextView rightText;

	public RangeSeekBar rangeSeekBar;

	public long leftMillis;
	public long rightMillis;

	public ContainerListener listener;

	/**
	 * Takes the first direct child that is a RangeSeekBar; deeper descendants are not searched.
	 */
	private void getChildInLayout() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child instanceof RangeSeekBar) {
				rangeSeekBar = (RangeSeekBar) child;
				break;
			}
		}
	}

	public RangeSeekBarContainer(Context context) {
		this(context, null);
	}

	public RangeSeekBarContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeSeekBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		getChildInLayout();

		leftText = findViewById(R.id.rangebar_container_lefttext);
		centerText = findViewById(R.id.rangebar_container_centertext);
		rightText = findViewById(R.id.rangebar_container_righttext);

		// The listeners below dereference rangeSeekBar, so a layout without one fails here rather
		// than on the first touch.
		if (rangeSeekBar == null) {
			throw new IllegalStateException("You should container convertTime RangeSeekBar");
		}

		bindClickListeners();
		if (leftText == null || centerText == null || rightText == null) {
			throw new IllegalStateException("You should container textview to display infos");
		}

		rangeSeekBar.addListener(rangeListener);
		rangeSeekBar.setInteraction(this);
	}

	public void setRangeSeekBarContainerListener(ContainerListener listener) {
		this.listener = listener;
	}

	/**
	 * The hours field appears only when duration is over one hour, so all times on one bar share a
	 * format. The digit after the point is tenths of a second. Example: min 75300 and duration
	 * 60000 give minutes 1, seconds 15, tenths 3, so the result is "1:15.3".
	 */
	public static String formatRange(long min, long duration) {
		boolean isMoreHour = duration > 3600 * 1000;
		int hours = (int) (min / (3600 * 1000));
		int minutes = (int) (min / (60 * 1000)) % 60;
		int seconds = (int) (min / (1000)) % 60;
		int millis = (int) (min / (100)) % 10;

		StringBuilder s = new StringBuilder();
		if (isMoreHour) {
			s.append(hours).append(':');
			if (minutes < 10) {
				s.append(0);
			}
		}
		s.append(minutes).append(':');

		if (seconds < 10) {
			s.append(0);
		}
		s.append(seconds).append('.').append(millis);

		return s.toString();
	}

	/**
	 * Hours are padded to two digits, minutes are shown only when hours or minutes are non-zero,
	 * and seconds are never padded. Example: 3723400 gives "01h2m3.4s", and 5400 gives "5.4s".
	 */
	public static String formatDuration(long duration) {
		int hours = (int) (duration / (3600 * 1000));
		int minutes = (int) (duration / (60 * 1000)) % 60;
		int seconds = (int) (duration / (1000)) % 60;
		int millis = (int) (duration / 100 % 10);

		StringBuilder s = new StringBuilder();
		if (hours > 0) {
			if (hours < 10) {
				s.append(0);
			}

			s.append(hours).append('h');
		}

		if (hours > 0 || minutes > 0) {
			s.append(minutes).append('m');
		}

		s.append(seconds).append('.').append(millis).append('s');
		return s.toString();
	}

	public final void onCursorRangeChanged(boolean left, int leftX, int rightX, int currentX) {
	}

	/**
	 * Runs on every cursor change, both from drags and from setLeftValue or setRightValue, and
	 * stores the value before rendering so the length text uses the newest pair.
	 */
	public RangeSeekBar.SeekListener rangeListener = new RangeSeekBar.SeekListener() {
		@Override
		public void onRightChanged(RangeSeekBar rangeSeekBar, long value, boolean fromUser) {
			RangeSeekBarContainer.this.rightMillis = value;
			long max = RangeSeekBarContainer.this.rangeSeekBar != null
				? RangeSeekBarContainer.this.rangeSeekBar.getMax()
				: value;

			rightText.setText(formatRange(RangeSeekBarContainer.this.rightMillis / 100 * 100,
				max / 100 * 100));
			// The length is the difference of the truncated tenths. Example: right 5350 and left
			// 1290 give (53 - 12) * 100 = 4100, shown as "4.1s".
			centerText.setText(formatDuration(((RangeSeekBarContainer.this.rightMillis / 100) - (RangeSeekBarContainer.this.leftMillis / 100)) * 100));
		}

		@Override
		public void onLeftChanged(RangeSeekBar rangeSeekBar, long value, boolean fromUser) {
			RangeSeekBarContainer.this.leftMillis = value;
			long max = RangeSeekBarContainer.this.rangeSeekBar != null ? RangeSeekBarContainer.this.rangeSeekBar.getMax() : value;

			leftText.setText(formatRange(RangeSeekBarContainer.this.leftMillis / 100 * 100,
				max / 100 * 100));
			centerText.setText(formatDuration(((RangeSeekBarContainer.this.rightMillis / 100) - (RangeSeekBarContainer.this.leftMillis / 100)) * 100));
		}
	};

	/** Range seek bar callback when a drag ends */
	@Override
	public void onRangeChange(int left, int right) {
		leftMillis = left;
		rightMillis = right;

		updateTexts();
	}

	public final void updateTexts() {
		// The range's maximum decides the hours field, as in the drag listeners.
		leftText.setText(formatRange(leftMillis / 100 * 100,
			rangeSeekBar.getMax() / 100 * 100));

		long duration = ((rightMillis / 100) - (leftMillis / 100)) * 100;
		centerText.setText(formatDuration(duration));

		rightText.setText(formatRange(rightMillis / 100 * 100,
			rangeSeekBar.getMax() / 100 * 100));
	}

	public final void bindClickListeners() {
		leftText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		leftText.getPaint().setAntiAlias(true);
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rangeSeekBar.setCursorStatus(RangeSeekBar.CursorSide.LEFT);
				// Passes the span the left cursor may occupy, from 0 to 1000 ms below the right
				// value, which matches the minimum gap the bar keeps.
				RangeSeekBarContainer.this.onCursorRangeChanged(true,
					0,
					rangeSeekBar.getRightCursorValue() - 1000,
					rangeSeekBar.getLeftCursorValue());
				
				if (listener != null) {
					listener.onCursorSelected(true);
				}
			}
		});

		rightText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rightText.getPaint().setAntiAlias(true);
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rangeSeekBar.setCursorStatus(RangeSeekBar.CursorSide.RIGHT);
				// The right cursor may move from 1000 ms above the left value up to the bar's
				// maximum.
				RangeSeekBarContainer.this.onCursorRangeChanged(false,
					rangeSeekBar.getLeftCursorValue() + 1000,
					rangeSeekBar.getMax(),
					rangeSeekBar.getRightCursorValue());
				
				if (listener != null) {
					listener.onCursorSelected(false);
				}
			}
		});
	}

	public interface ContainerListener {
		/**
		 * On left|right cursor selected
		 *
		 * @param left true: left cursor selected，false: right cursor selected
		 */
		void onCursorSelected(boolean left);
	}

}
