/*
 * Mutable pair of long start and end values with plain getters and setters; nothing keeps start at
 * or below end.
 */
package unnamed;

public class LongPair {

    public long start;
    public long end;

    public long getEnd() {
        return this.end;
    }

    public long getStart() {
        return this.start;
    }

    public void setEnd(long value) {
        this.end = value;
    }

    public void setStart(long value) {
        this.start = value;
    }
}
