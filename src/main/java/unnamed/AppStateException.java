package unnamed;

/**
 * Unchecked, as it extends IllegalStateException; callers need not declare it.
 */
public final class AppStateException extends IllegalStateException {
  public static final long serialVersionUID = 1644750035281290266L;

  /**
   * Constructs an instance of <code>AppStateException</code> with the specified detail message.
   *
   * @param message the detail message.
   */
  public AppStateException(String message) {
    super(message);
  }
}
