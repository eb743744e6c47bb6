package unnamed;

/**
 * Each model is tested on its own; matches decides whether it passes.
 */
public interface ItemFilter<T> extends BaseFilter<T> {
  boolean matches(T model);
}
