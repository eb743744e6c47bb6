package unnamed;

/**
 * Stand-in for Fast-Android-Networking's ANRequest (that library is not served): a request for one
 * URL. Its builders here make only the library's plain request, query type 0 (a multipart upload
 * would be 2); checkValueType is the library's setResponseAs and records how the response is read.
 */
public class Rpc<T> {
    /** The library's RequestType.SIMPLE. */
    public static final int SIMPLE = 0;

    private final String url;
    private final int queryType;
    private ValueType valueType;

    public Rpc(Builder builder) {
        this.url = builder.url;
        this.queryType = builder.queryType;
    }

    public void checkValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    public int getQueryType() {
        return queryType;
    }

    /**
     * Returns the URL as built; the library's getUrl also fills path parameters and adds query
     * parameters, which this builder never holds.
     */
    String getUrl() {
        return url;
    }

    /** The library's request builder: the URL, then build(). */
    public abstract static class Builder<B> {
        final String url;
        final int queryType = SIMPLE;

        public Builder(String url) {
            this.url = url;
        }

        public abstract Rpc build();
    }

    /** The library's GetRequestBuilder: a plain GET of the URL. */
    public static class RpcRequest<B> extends Builder<B> {

        public RpcRequest(String url) {
            super(url);
        }

        @Override
        public Rpc build() {
            return new Rpc(this);
        }
    }
}
