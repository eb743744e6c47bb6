package unnamed;

/**
 * Unchecked, so callers need not declare it. The fixed serialVersionUID keeps the serialized form
 * stable.
 */
public final class ValidationException extends RuntimeException {

    public static final long serialVersionUID = 8517344746016032542L;

    /**
     * Constructs the exception with the specified detail message.
     * @param message the detail message.
     */
    public ValidationException(String message) {
        super(message);
    }

}
