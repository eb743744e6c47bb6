/*
 * A java.text.Format for durations, written as "HH:MM:SS" or "MM:SS" text. With unit MS the
 * numeric value is in milliseconds, and it is converted to seconds before formatting and back
 * after parsing.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class TimeFormat extends Format {

    public TimeUnit unit;

    public enum TimeUnit {MS}

    public TimeFormat(TimeUnit timeUnit) {
        this.unit = timeUnit;
    }

    public static long toMilliseconds(long time, TimeUnit unit) {
        // For example, 90 seconds becomes 90000 with MS; any other unit leaves the value
        // unchanged.
        return TimeUnit.MS.equals(unit) ? time * 1000L : time;
    }

    public static long fromMilliseconds(long time, TimeUnit unit) {
        return TimeUnit.MS.equals(unit) ? time / 1000L : time;
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        // A non-Number object leaves the buffer unchanged.
        if (obj instanceof Number) {
            long time = ((Number) obj).longValue();
            appendTime(time, toAppendTo);
        }
        return toAppendTo;
    }

    public final StringBuffer appendTime(long time, StringBuffer toAppendTo) {
        time = fromMilliseconds(time, unit);
        // For example, 3725000 ms becomes 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05".
        // 65000 ms gives "01:05", since zero hours are omitted. Hours are padded to at least two
        // digits but not capped.
        long hours = time / 3600;
        long minutes = (time / 60) % 60;
        long seconds = time % 60;

        if (hours > 0) {
            if (hours < 10) {
                toAppendTo.append('0');
            }
            toAppendTo.append(hours);
            toAppendTo.append(":");
        }
        if (minutes < 10) {
            toAppendTo.append('0');
        }
        toAppendTo.append(minutes);
        toAppendTo.append(":");

        if (seconds < 10) {
            toAppendTo.append('0');
        }

        toAppendTo.append(seconds);

        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {

        String[] parts = source.substring(pos.getIndex()).split(":");
        if (parts.length <= 0) {
            pos.setErrorIndex(0);
            return null;
        }

        long multiplier = 1;
        long seconds = 0;
        try {
            // Parts are read right to left, and each step's multiplier grows by 60. For example,
            // "1:02:05" gives 5 + 2*60 + 1*3600 = 3725, and index reaches 7, the full text length.
            for (int i = parts.length - 1, index = 0; i >= 0; i--) {
                long num = Long.parseLong(parts[i]);
                seconds += num * multiplier;
                multiplier *= 60;
                // Each part after the first follows a separator.
                index += parts[i].length() + (i > 0 ? 1 : 0);
                if (i == 0) {
                    pos.setIndex(pos.getIndex() + index);
                }
            }
            return toMilliseconds(seconds, unit);
        } catch (NumberFormatException n) {
            n.printStackTrace();
            // On a non-numeric part, the parse index is left unchanged and the error index is set
            // to 0.
            pos.setErrorIndex(0);
        }

        return null;
    }
}
