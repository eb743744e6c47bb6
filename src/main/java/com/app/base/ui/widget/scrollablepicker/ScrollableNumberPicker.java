/*
 * Holds a long between a minimum and a maximum and shows it as text. Every change goes through
 * setValue, which clamps the value, refreshes the text and notifies the listener.
 */
package com.app.base.ui.widget.scrollablepicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A number kept within min..max and shown through a formatter; a change of the value is told to
 * the listener.
 */
public class ScrollableNumberPicker extends AppCompatTextView {
    private long value;
    private long minValue;
    private long maxValue = Long.MAX_VALUE;
    private ValueFormatter formatter;
    private ValueListener listener;

    public interface ValueFormatter {
        String format(long value);
    }

    public interface ValueListener {
        void onValueChanged(long value);
    }

    public ScrollableNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollableNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFormatCustom(ValueFormatter formatter) {
        this.formatter = formatter;
        // The text is redrawn at once with the new formatter. The constructor sets no text, so the
        // value appears only after this or setValue runs.
        show();
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public long getValue() {
        return value;
    }

    public long getMinValue() {
        return minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public void setMinValue(long minValue) {
        // Changing a bound neither clamps the stored value nor redraws. The new range applies at
        // the next setValue.
        this.minValue = minValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(long newValue) {
        newValue = Math.max(minValue, Math.min(maxValue, newValue));
        boolean changed = newValue != value;
        value = newValue;
        show();
        // Example: with range 0..10 and value 10, setValue(15) is clamped to 10, so the text is
        // redrawn but the listener is not called.
        if (changed && listener != null) listener.onValueChanged(value);
    }

    private void show() {
        setText(formatter != null ? formatter.format(value) : String.valueOf(value));
    }
}
