package unnamed;

/**
 * Stand-in for the app's hidden-string decoder: the real one hides a string from a reader and is not
 * rebuilt here. It decodes nothing and hands its input back as it was given.
 */
public class StringDecoder {
    public StringDecoder(Params params, String key) {
    }

    public static Params defaultParams() {
        return new Params();
    }

    public String decode(String input) {
        return input;
    }

    public static class Params {
    }
}
