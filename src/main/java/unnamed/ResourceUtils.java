/*
 * Both lookups use ContextHolder's context on every call, so callers pass no Context.
 */
package unnamed;

/**
 * Resources of the application context.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String[] getStringArray(int id) {
        return ContextHolder.getContext().getResources().getStringArray(id);
    }

    public static String getString(int id) {
        return ContextHolder.getContext().getString(id);
    }
}
