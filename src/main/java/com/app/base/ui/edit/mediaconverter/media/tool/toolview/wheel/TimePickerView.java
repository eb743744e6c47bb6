/*
 * Lets the user pick a duration in milliseconds between a minimum and a maximum, using four
 * numeric wheels for hours, minutes, seconds and tenths of a second. Each wheel change adds the
 * moved difference to curTime and notifies the time-changed listener. For every wheel except the
 * tenths one, it then calls refreshWheels, which pulls curTime into the bounds one unit at a time
 * and rebuilds each wheel's range. Construction must create the listeners and read the style
 * attributes before setupWheels inflates the layout and applies them. The wheels receive their
 * adapters only through refreshWheels, first reached through setTime. Scroll start and finish on
 * any wheel go to one OnTimeScrollingListener.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.toolview.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.minisoft.screenrecorder.R;

import java.util.concurrent.TimeUnit;

import unnamed.DensityUtils;
import unnamed.NumericWheelAdapter;
import unnamed.OnWheelChangedListener;
import unnamed.OnWheelScrollListener;
import unnamed.WheelAdapter;

public class TimePickerView extends FrameLayout {

    public WheelView hourWheel;
    public WheelView minuteWheel;
    public WheelView secondWheel;
    public WheelView hundredMsWheel;

    /**
     * Item size in pixels for every wheel adapter; width also sets each wheel's layout width.
     */
    public int width;
    public int height;
    public int normalTextSize;
    public int selectTextSize;
    public int normalColor;
    public int selectColor;
    /**
     * Bounds and current selection in milliseconds. setTime leaves minTime below maxTime or sets
     * all three to zero, and refreshWheels moves curTime back inside the bounds.
     */
    public long minTime;
    public long maxTime;
    public long curTime;

    public OnTimeChangedListener timeChangedListener;
    public OnTimeScrollingListener timeScrollingListener;

    /**
     * One change listener per wheel, built in init and registered in setupWheels.
     */
    public OnWheelChangedListener hourListener;
    public OnWheelChangedListener minuteListener;
    public OnWheelChangedListener secondListener;
    public OnWheelChangedListener hundredMsListener;
    public OnWheelScrollListener wheelScrollListener;

    public String tag = "TimePickerView";

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        hourListener = (wheel, oldValue, newValue) -> {
            // The index change becomes milliseconds: moving the hour wheel from 2 to 3 adds
            // 3,600,000 ms.
            curTime += TimeUnit.HOURS.toMillis((newValue - oldValue) % 60);
            //呼叫监听器
            if (timeChangedListener != null) {
                timeChangedListener.onTimeChanged();
            }
            //刷新小时，分钟，秒选择器
            refreshWheels();
        };

        minuteListener = (wheel, oldValue, newValue) -> {
            curTime += TimeUnit.MINUTES.toMillis((newValue - oldValue) % 60);
            //呼叫监听器
            if (timeChangedListener != null) {
                timeChangedListener.onTimeChanged();
            }
            //刷新小时，分钟，秒选择器
            refreshWheels();
        };

        secondListener = (wheel, oldValue, newValue) -> {
            curTime += TimeUnit.SECONDS.toMillis((newValue - oldValue) % 60);
            //呼叫监听器
            if (timeChangedListener != null) {
                timeChangedListener.onTimeChanged();
            }
            //刷新小时，分钟，秒选择器
            refreshWheels();
        };

        hundredMsListener = (view, oldValue, newValue) -> {
            // Each step of the tenths wheel is 100 ms, so moving it from 3 to 7 adds 400 ms.
            // Unlike the other three listeners, this one does not call refreshWheels.
            curTime += (newValue - oldValue) % 10 * 100;
            //呼叫监听器
            if (timeChangedListener != null) {
                timeChangedListener.onTimeChanged();
            }
        };

        wheelScrollListener = new OnWheelScrollListener() {

            /**
             * 滚动结束执行
             */
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The listener is looked up at call time, so one set after construction is still
                // used.
                if (getScrollingListener(TimePickerView.this) != null) {
                    getScrollingListener(TimePickerView.this).onScrollingFinished();
                }
            }

            /**
             * 滚动开始时执行
             */
            @Override
            public void onScrollingStarted(WheelView wheel) {
                if (getScrollingListener(TimePickerView.this) != null) {
                    getScrollingListener(TimePickerView.this).onScrollingStarted();
                }
            }
        };

        // Must run before setupWheels, which applies width, text sizes and colors to the wheels.
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        setupWheels();
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // With the one- or two-argument constructor, attrs may be null, and every value then falls
        // back to the default given below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimePickerView, defStyleAttr, defStyleRes);
        int defWidth = context.getResources().getDimensionPixelSize(R.dimen.time_pick_width);
        int defHeight = context.getResources().getDimensionPixelSize(R.dimen.time_pick_height);
        width = ta.getDimensionPixelSize(R.styleable.TimePickerView_tpvItemWidth, defWidth);
        height = ta.getDimensionPixelSize(R.styleable.TimePickerView_tpvItemHeight, defHeight);
        normalTextSize = ta.getDimensionPixelSize(R.styleable.TimePickerView_tpvNormalTextSize, DensityUtils.spToPx(14.0f));
        selectTextSize = ta.getDimensionPixelSize(R.styleable.TimePickerView_tpvSelectTextSize, DensityUtils.spToPx(16.0f));
        normalColor = ta.getColor(R.styleable.TimePickerView_tpvNormalTextColor, 0xFF444444);
        selectColor = ta.getColor(R.styleable.TimePickerView_tpvSelectTextColor, 0xFFFF00FF);
        // Recycled only after every read, because the TypedArray must not be used after recycle.
        ta.recycle();
    }

    @Override
    public String toString() {
        return "TimePickerView{" +
                "width=" + width +
                ", height=" + height +
                ", normalTextSize=" + normalTextSize +
                ", selectTextSize=" + selectTextSize +
                '}';
    }

    public long getCurTime() {
        return curTime;
    }

    public interface OnTimeChangedListener {
        void onTimeChanged();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener timeChangedListener) {
        this.timeChangedListener = timeChangedListener;
    }

    public interface OnTimeScrollingListener {
        void onScrollingStarted();

        void onScrollingFinished();
    }

    public void setOnTimeScrollingListener(OnTimeScrollingListener timeScrollingListener) {
        this.timeScrollingListener = timeScrollingListener;
    }

    /**
     * 获得滚动监听器
     */
    public static OnTimeScrollingListener getScrollingListener(TimePickerView timePickerView) {
        // Reads the field directly and returns null when no listener has been set.
        return timePickerView.timeScrollingListener;
    }

    /**
     * 设置时间
     *
     * @param min /ms
     * @param max /ms
     * @param cur /ms
     */
    public void setTime(long min, long max, long cur) {
        // When min is not below max, all three become zero: setTime(5000, 2000, 3000) leaves 0, 0,
        // 0 and every wheel fixed at 0. Otherwise cur is clamped, so setTime(1000, 9000, 12000)
        // gives curTime 9000.
        if (min >= max) {
            min = max = cur = 0;
        }
        if (cur < min) {
            cur = min;
        } else if (cur > max) {
            cur = max;
        }

        this.minTime = min;
        this.maxTime = max;
        this.curTime = cur;
        refreshWheels();
    }

    /**
     * 刷新滚轮选择器
     * 1、获取滚轮选择器选择的时间，滚轮滚动时，计算应该显示的时间
     * 2、设置滚轮选择器，限制滚轮滚动区间
     * 3、设置滚轮选择器，选中的时间
     */
    public final void refreshWheels() {
        //计算小时选择的时间，并限制小时滚轮滚动区间
        int minHour = (int) TimeUnit.MILLISECONDS.toHours(minTime);
        // Each unit value here is a total over the whole duration, not a wheel digit: 3,725,000 ms
        // gives 1 hour, 62 minutes and 3725 seconds, and % 60 turns these into the wheel labels.
        // Each stage narrows its wheel only when the larger unit sits on a bound, may shift
        // curTime to meet that bound, and the next stage reads the shifted value. So the order
        // hour, minute, second, tenths must stay.
        int maxHour = (int) TimeUnit.MILLISECONDS.toHours(maxTime);
        int curHour = (int) TimeUnit.MILLISECONDS.toHours(curTime);
        configureWheel(hourWheel, minHour, maxHour, curHour);
        //计算分钟选择的时间，并限制分钟滚轮滚动区间
        int minMinute = (int) TimeUnit.MILLISECONDS.toMinutes(minTime);
        int maxMinute = (int) TimeUnit.MILLISECONDS.toMinutes(maxTime);
        int curMinute = (int) TimeUnit.MILLISECONDS.toMinutes(curTime);
        // The minute wheel is narrowed only at the lowest or highest hour; hours in between get
        // the full 0..59.
        if (curHour == minHour) {
            if (curMinute < minMinute) {
                curTime += TimeUnit.MINUTES.toMillis(minMinute - curMinute);
                curMinute = minMinute;
            }
            if (minHour == maxHour) {
                configureWheel(minuteWheel, minMinute % 60, maxMinute % 60, curMinute % 60);
            } else {
                configureWheel(minuteWheel, minMinute % 60, 59, curMinute % 60);
            }
        } else if (curHour == maxHour) {
            if (curMinute > maxMinute) {
                curTime -= TimeUnit.MINUTES.toMillis(curMinute - maxMinute);
                curMinute = maxMinute;
            }
            configureWheel(minuteWheel, 0, maxMinute % 60, curMinute % 60);
        } else {
            configureWheel(minuteWheel, 0, 59, curMinute % 60);
        }
        //计算秒表选择的时间，并限制秒滚轮滚动区间
        int minSecond = (int) TimeUnit.MILLISECONDS.toSeconds(minTime);
        int maxSecond = (int) TimeUnit.MILLISECONDS.toSeconds(maxTime);
        int curSecond = (int) TimeUnit.MILLISECONDS.toSeconds(curTime);
        // Example with minTime 90,500, maxTime 200,000 and curTime 60,000: the minute totals are
        // 1, 3 and 1, so curSecond 60 rises to 90, curTime becomes 90,000, and the second wheel
        // shows 30..59 at 30.
        if (curMinute == minMinute) {
            if (curSecond < minSecond) {
                curTime += TimeUnit.SECONDS.toMillis(minSecond - curSecond);
                curSecond = minSecond;
            }
            if (curMinute == maxMinute) {
                configureWheel(secondWheel, minSecond % 60, maxSecond % 60, curSecond % 60);
            } else {
                configureWheel(secondWheel, minSecond % 60, 59, curSecond % 60);
            }
        } else if (curMinute == maxMinute) {
            if (curSecond > maxSecond) {
                curTime -= TimeUnit.SECONDS.toMillis(curSecond - maxSecond);
                curSecond = maxSecond;
            }
            configureWheel(secondWheel, 0, maxSecond % 60, curSecond % 60);
        } else {
            configureWheel(secondWheel, 0, 59, curSecond % 60);
        }
        //计算毫秒选择的时间，并限制100毫秒滚轮滚动区间
        int minHundred = (int) (minTime / 100) % 10;
        int maxHundred = (int) (maxTime / 100) % 10;
        int curHundred = (int) (curTime / 100) % 10;
        // Continuing the example: the tenths are 5, 0 and 0, so curTime gains 500 to reach 90,500.
        // The tenths wheel shows 5..9 at 5 because minSecond and maxSecond differ.
        if (curSecond == minSecond) {
            if (curHundred < minHundred) {
                curTime += (minHundred - curHundred) * 100;
                curHundred = minHundred;
            }
            if (minSecond == maxSecond) {
                configureHundredMsWheel(minHundred % 10, maxHundred % 10, curHundred % 10);
            } else {
                configureHundredMsWheel(minHundred % 10, 9, curHundred % 10);
            }
        } else if (curSecond == maxSecond) {
            if (curHundred > maxHundred) {
                curTime -= (curHundred - maxHundred) * 100;
                curHundred = maxHundred;
            }
            configureHundredMsWheel(0, maxHundred % 10, curHundred % 10);
        } else {
            configureHundredMsWheel(0, 9, curHundred % 10);
        }
    }

    /**
     * 设置时间选择器
     */
    public final void setupWheels() {
        // Inflating attaches the layout to this view, so the four wheels are found among its
        // children. Each wheel then gets its own change listener, the shared scroll listener and
        // the same size and text styling.
        inflate(getContext(), R.layout.layout_time_picker, this);
        hourWheel = findViewById(R.id.time_hour);
        minuteWheel = findViewById(R.id.time_minute);
        secondWheel = findViewById(R.id.time_second);
        hundredMsWheel = findViewById(R.id.time_100ms);
        hourWheel.addChangedListener(hourListener);
        hourWheel.addScrollListener(wheelScrollListener);
        hourWheel.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        hourWheel.setTextNormalTextSize(normalTextSize);
        hourWheel.setTextSelectTextSize(selectTextSize);
        hourWheel.setTextNormalColor(normalColor);
        hourWheel.setTextSelectColor(selectColor);

        minuteWheel.addChangedListener(minuteListener);
        minuteWheel.addScrollListener(wheelScrollListener);
        minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        minuteWheel.setTextNormalTextSize(normalTextSize);
        minuteWheel.setTextSelectTextSize(selectTextSize);
        minuteWheel.setTextNormalColor(normalColor);
        minuteWheel.setTextSelectColor(selectColor);

        secondWheel.addChangedListener(secondListener);
        secondWheel.addScrollListener(wheelScrollListener);
        secondWheel.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        secondWheel.setTextNormalTextSize(normalTextSize);
        secondWheel.setTextSelectTextSize(selectTextSize);
        secondWheel.setTextNormalColor(normalColor);
        secondWheel.setTextSelectColor(selectColor);

        hundredMsWheel.addChangedListener(hundredMsListener);
        hundredMsWheel.addScrollListener(wheelScrollListener);
        hundredMsWheel.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        hundredMsWheel.setTextNormalTextSize(normalTextSize);
        hundredMsWheel.setTextSelectTextSize(selectTextSize);
        hundredMsWheel.setTextNormalColor(normalColor);
        hundredMsWheel.setTextSelectColor(selectColor);
    }

    /**
     * Configures a wheel using the specified range and current value.
     *
     * @param wheel      该选择器
     * @param min        Wheel最小数值
     * @param max        Wheel最大数值
     * @param cur        Wheel当前值
     */
    public final void configureWheel(WheelView wheel, int min, int max, int cur) {
        // Two-digit, zero-padded labels, so 5 shows as "05".
        configureWheelWithFormat(wheel, min, max, cur, "%02d");
    }

    public final void configureWheelWithFormat(WheelView wheel, int min, int max, int cur, String format) {
        // A new adapter is built on each call, so the labels always follow the latest range.
        WheelAdapter adapter = new NumericWheelAdapter(getContext(), min, max, format, null);
        adapter.setItemWidth(width);
        adapter.setItemHeight(height);
        wheel.setViewAdapter(adapter);
        // The wheel indexes items from zero, so min 30 and cur 45 select item 15.
        wheel.setCurrentItem(cur - min);
        // The wheel wraps only when the range holds at least four values: 0..59 wraps, 7..9 does
        // not.
        if (max - min >= 3) {
            wheel.setCyclic(true);
        } else {
            wheel.setCyclic(false);
        }
        // A wheel with a single value cannot be scrolled.
        if (max == min) {
            wheel.setScrollEnable(false);
        } else {
            wheel.setScrollEnable(true);
        }
    }

    /**
     * 设置100毫秒的wheel选择器
     */
    public final void configureHundredMsWheel(int min, int max, int cur) {
        // Single-digit labels for the tenths wheel.
        configureWheelWithFormat(hundredMsWheel, min, max, cur, "%1d");
    }
}
