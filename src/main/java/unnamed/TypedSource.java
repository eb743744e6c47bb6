package unnamed;

/**
 * Adds no members to BaseTypedSource; it only fixes the type name.
 */
public interface TypedSource<T> extends BaseTypedSource<T> {

}
