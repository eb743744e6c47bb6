package unnamed;

import io.reactivex.functions.BiPredicate;

/**
 * Utility methods to work with Objects such as argument validation and equality chaining.
 */
public final class ObjectHelper {

    /**
     * Adapts ObjectHelper.equals to EqualityFunction. It holds no state, so the single instance
     * below serves every caller.
     */
    public static final class EqualsBiPredicate implements BiPredicate<Object, Object> {
        @Override
        public boolean test(Object a, Object b) {
            return ObjectHelper.equals(a, b);
        }
    }

    public static final BiPredicate<Object, Object> equalityFunction = new EqualsBiPredicate();

    /**
     * Verifies that the given object reference is not null and returns it if
     * true.
     * @param <T> the value type
     * @param object the object reference to verify
     * @param message the message used in case the object is null
     * @return the object
     * @throws NullPointerException if {@code object} is {@code null}
     */
    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Check two objects for equality can handle nulls.
     * @param o1 the first object (may be null)
     * @param o2 the second object (may be null)
     * @return true if both objects are equal
     */
    public static boolean equals(Object o1, Object o2) {
        // The identity check makes two nulls equal. A null o1 with a non-null o2 gives false
        // without calling equals.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Returns an equality function that uses an {@link Object#equals(Object) equals} comparison on its inputs.
     * @param <T> the common element type
     * @return the equality function
     */
    @SuppressWarnings("unchecked")
    public static <T> BiPredicate<T, T> getEqualityFunction() {
        // The cast cannot fail at run time, because the shared function accepts any pair of
        // Objects and generics are erased.
        return (BiPredicate<T, T>)equalityFunction;
    }

    /**
     * Verify that an int argument is strictly positive.
     * @param value the value to check
     * @param name the parameter name used in an error message if the check fails
     * @return the input {@code value}
     * @throws IllegalArgumentException if {@code value} is less or equal to zero
     */
    public static int requirePositive(int value, String name) {
        // Zero is rejected as well as negatives.
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }

    /**
     * Verify that a long argument is strictly positive.
     * @param value the value to check
     * @param name the parameter name used in an error message if the check fails
     * @return the input {@code value}
     * @throws IllegalArgumentException if {@code value} is less or equal to zero
     */
    public static long requirePositive(long value, String name) {
        if (value <= 0L) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }

    /**
     * Returns exactly -1, 0 or 1. Comparing avoids x - y, which overflows, e.g. Integer.MIN_VALUE
     * - 1.
     */
    public static int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public static int compare(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

}
