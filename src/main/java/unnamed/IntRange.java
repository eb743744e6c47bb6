/*
 * Holds start and a value named end; contains treats end as a length. For example, IntRange(5, 3)
 * contains 5, 6 and 7, because the upper bound is 5 + 3 - 1.
 */
package unnamed;

public class IntRange {

    public int start;
    public int end;

    public IntRange() {
        this(0, 0);
    }

    public int getEnd() {
        return this.end;
    }

    public int getStart() {
        return this.start;
    }

    public int getSumMinusOne() {
        return getStart() + getEnd() - 1;
    }

    public IntRange(int s, int e) {
        this.start = s;
        this.end = e;
    }

    public boolean contains(int x) {
        return x >= getStart() && x <= getSumMinusOne();
    }
}
