package unnamed;

/**
 * Stand-in for the wrapped result that BitmapCallback.onResultReceived takes, a class no served
 * package has and the app never builds: a type with nothing in it.
 */
public class BitmapResult {
}
