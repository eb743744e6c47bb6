/*
 * Turns a wheel row index into a label. Index 0 is min and the last index is max. Each label is
 * the number, run through format when format is set, with suffix appended when there is one.
 */
package unnamed;

import android.content.Context;

/**
 * The numbers min..max as wheel items, each formatted with format (e.g. "%02d") and followed by
 * the suffix when there is one.
 */
public class NumericWheelAdapter extends WheelAdapter {
    public final Context context;
    public final int min;
    public final int max;
    public final String format;
    public final String suffix;

    public NumericWheelAdapter(Context context, int min, int max, String format, String suffix) {
        this.context = context;
        this.min = min;
        this.max = max;
        this.format = format;
        this.suffix = suffix;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so min 0 and max 59 give 60 rows.
        return max - min + 1;
    }

    @Override
    public String getItemText(int index) {
        // Out-of-range rows yield null rather than a number beyond min..max.
        if (index < 0 || index >= getItemsCount()) return null;
        String text = format == null ? Integer.toString(min + index) : String.format(format, min + index);
        return suffix == null ? text : text + suffix;
    }
}
