package unnamed;

/**
 * Stand-in for OpenCensus' generated AutoValue_MessageEvent, which is package-private in the served
 * library: the immutable TransferEvent that TransferEvent.create's builder makes. build() fails, as
 * the generated one does, when the direction was never set.
 */
final class TransferEventImpl extends TransferEvent {
    private final Direction type;
    private final long offset;
    private final long timestamp;
    private final long length;

    private TransferEventImpl(Direction type, long offset, long timestamp, long length) {
        this.type = type;
        this.offset = offset;
        this.timestamp = timestamp;
        this.length = length;
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public Direction getWireDirection() {
        return type;
    }

    static final class Builder extends TransferEvent.Builder {
        private Direction type;
        private long offset;
        private long timestamp;
        private long length;

        Builder() {
        }

        Builder setType(Direction type) {
            if (type == null) {
                throw new NullPointerException("Null type");
            }
            this.type = type;
            return this;
        }

        @Override
        public TransferEvent.Builder setLength(long length) {
            this.length = length;
            return this;
        }

        @Override
        public TransferEvent.Builder setOffset(long offset) {
            this.offset = offset;
            return this;
        }

        @Override
        public TransferEvent.Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public TransferEvent build() {
            // Only the direction is checked; the generated build() also lists any of the three
            // long properties never set, which here simply stay 0.
            if (type == null) {
                throw new IllegalStateException("Missing required properties: type");
            }
            return new TransferEventImpl(type, offset, timestamp, length);
        }
    }
}
