package unnamed;

/**
 * Stand-in for Fast-Android-Networking's ANError (that library is not served): the error a failed
 * request reports to ResponseHandler.onError.
 */
public class ApiError extends Exception {
}
