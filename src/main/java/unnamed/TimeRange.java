/*
 * Serializable pair of start and end longs, set by the constructor and left public and mutable.
 */
package unnamed;

import java.io.Serializable;

public class TimeRange implements Serializable {
    public long end;
    public long start;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
