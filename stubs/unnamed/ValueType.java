package unnamed;

/**
 * Stand-in for Fast-Android-Networking's ResponseType (that library is not served): how a response
 * body is read; only the plain-text kind is used here.
 */
public enum ValueType {
    STRING
}
